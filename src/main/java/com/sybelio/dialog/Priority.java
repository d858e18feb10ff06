package com.sybelio.dialog;

public enum Priority {

	HIGHEST(0),
	MEDIUM(1),
	LOW(2);
	/**
	 * A smaller value is a higher priority, e.g. HIGHEST(0) against MEDIUM(1) gives true.
	 */
	public boolean isHigherThan(Priority other){
		return this.value < other.getValue();
	}
	private final int value;
	private int getValue(){
		return this.value;
	}
	private Priority(int value){
		this.value = value;
	}
}
