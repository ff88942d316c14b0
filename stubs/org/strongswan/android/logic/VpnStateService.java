// Stand-in for the VPN engine's state service: keeps state, profile, error and listeners; no tunnel.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service
{
	public enum State
	{
		DISABLED, CONNECTING, CONNECTED, DISCONNECTING
	}

	public enum ErrorState
	{
		NO_ERROR, AUTH_FAILED, PEER_AUTH_FAILED, LOOKUP_FAILED, UNREACHABLE, GENERIC_ERROR
	}

	public interface VpnStateListener
	{
		void stateChanged();
	}

	public class LocalBinder extends Binder
	{
		public VpnStateService getService()
		{
			return VpnStateService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	private final List<VpnStateListener> listeners = new ArrayList<VpnStateListener>();
	private State state = State.DISABLED;
	private ErrorState error = ErrorState.NO_ERROR;
	private int errorText, retryTimeout;
	private VpnProfile profile;
	private Bundle lastProfile;

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public void registerListener(VpnStateListener listener)
	{
		listeners.add(listener);
	}

	public State getState()
	{
		return state;
	}

	public ErrorState getErrorState()
	{
		return error;
	}

	public int getErrorText()
	{
		return errorText;
	}

	/**
	 * Returns the whole timeout; strongSwan counts down the seconds left before the retry.
	 */
	public int getRetryIn()
	{
		return retryTimeout;
	}

	public int getRetryTimeout()
	{
		return retryTimeout;
	}

	public VpnProfile getProfile()
	{
		return profile;
	}

	/**
	 * What the engine reports on a failure: the error, its text resource and the retry timeout.
	 */
	public void setError(ErrorState error, int errorText, int retryTimeout)
	{
		this.error = error;
		this.errorText = errorText;
		this.retryTimeout = retryTimeout;
		notifyListeners();
	}

	/**
	 * Loads the profile named by the "_uuid" extra, then goes CONNECTING and CONNECTED.
	 */
	public void connect(Bundle profileInfo, boolean fromScratch)
	{
		// No tunnel is set up: the state jumps to CONNECTED, while strongSwan starts its VPN
		// service, which reports each state.
		lastProfile = profileInfo;
		VpnProfileDataSource dataSource = new VpnProfileDataSource(this).open();
		profile = dataSource.getVpnProfile(profileInfo.getString("_uuid"));
		dataSource.close();
		error = ErrorState.NO_ERROR;
		setState(State.CONNECTING);
		setState(State.CONNECTED);
	}

	public void disconnect()
	{
		setState(State.DISABLED);
	}

	public void reconnect()
	{
		if (lastProfile != null)
		{
			connect(lastProfile, false);
		}
	}

	public void setState(State state)
	{
		this.state = state;
		notifyListeners();
	}

	private void notifyListeners()
	{
		for (VpnStateListener listener : new ArrayList<VpnStateListener>(listeners))
		{
			listener.stateChanged();
		}
	}
}
