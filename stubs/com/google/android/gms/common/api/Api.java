// Stand-in for Google Play services' Api: a token naming a client API.
package com.google.android.gms.common.api;

public class Api
{
}
