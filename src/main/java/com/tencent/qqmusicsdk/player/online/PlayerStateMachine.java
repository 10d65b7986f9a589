/*
 * Creates the seven player states on the given looper and registers each with the base
 * StateMachine, starting in idle. It maps the player's integer state codes onto those states, so
 * handlers can move the machine with transitionTo(player.getState()).
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Looper;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;
import com.tencent.qqmusicsdk.player.online.statemachine.StateMachine;

/**
 * Drives the online player through its idle, buffering, playing, paused,
 * seeking and error states.
 */
class PlayerStateMachine extends StateMachine {
	private PlayerState idleState = new IdleState(this);
	PlayerState idleBufferingState;
	private PlayerState bufferingState;
	private PlayerState playState;
	private PlayerState pauseState;
	PlayerState seekState;
	private PlayerState errorState;
	final OnlinePlayer player;

	
	protected PlayerStateMachine(final OnlinePlayer player, String name, Looper looper) {
		super(name, looper);
		this.player = player;
		addState(idleState);
		idleBufferingState = new IdleBufferingState(this);
		addState(idleBufferingState);
		bufferingState = new PreparedState(this);
		addState(bufferingState);
		playState = new StartedState(this);
		addState(playState);
		pauseState = new PausedState(this);
		addState(pauseState);
		seekState = new PauseBufferingState(this);
		addState(seekState);
		errorState = new ErrorState(this);
		addState(errorState);
		setInitialState(idleState);
	}

	/**
	 * Codes 0 and 8 both lead to idle, and code 2 leads to PreparedState. Any code not listed,
	 * such as 6, leaves the machine where it is.
	 */
	public void transitionTo(int targetState) {
		switch (targetState) {
		case 0:
		case 8:
			transitionToState(idleState);
			break;
		case 2:
			transitionToState(bufferingState);
			break;
		case 4:
			transitionToState(playState);
			break;
		case 5:
			transitionToState(pauseState);
			break;
		case 9:
			transitionToState(errorState);
			break;
		case 101:
			transitionToState(idleBufferingState);
			break;
		default:
			break;
		}
	}

	/**
	 * No code in transitionTo reaches the seek state, so this method is the way into
	 * PauseBufferingState.
	 */
	public void enterSeekState() {
		transitionToState(seekState);
	}

	public void enterErrorState() {
		transitionToState(errorState);
	}
}
