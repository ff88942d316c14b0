// Stands in for androidx.fragment.app.Fragment.
package androidx.fragment.app;

public class Fragment
{
}
