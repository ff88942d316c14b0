package api;

/**
 * The public face of app.wearable.CapabilityInfo; it adds no members.
 */
public interface CapabilityInfoApi {
}
