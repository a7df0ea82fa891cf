/*
 * Base for view models that share a four-value load status, observed through viewState, with the
 * error text kept beside it.
 */
package com.welvanex.android.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class StateViewModel extends ViewModel
{
	public enum State
	{
		INITIAL,
		LOADING,
		ERROR,
		LOADED
	}

	private String errorMessage = "";

	public String getErrorMessage()
	{
		return this.errorMessage;
	}

	private final MutableLiveData<State> viewState = new MutableLiveData<>(State.INITIAL);

	public MutableLiveData<State> getViewState()
	{
		return viewState;
	}

	private void setViewState(State state)
	{
		viewState.setValue(state);
	}

	protected void setLoadingState()
	{
		errorMessage = "";
		setViewState(State.LOADING);
	}

	protected void setLoadedState()
	{
		errorMessage = "";
		setViewState(State.LOADED);
	}

	protected void setErrorState(String errorMessage)
	{
		// The message is stored before the state changes, so an observer reacting to ERROR reads
		// the new text; every other transition clears it.
		this.errorMessage = errorMessage;
		setViewState(State.ERROR);
	}

	protected void resetState()
	{
		errorMessage = "";
		setViewState(State.INITIAL);
	}
}
