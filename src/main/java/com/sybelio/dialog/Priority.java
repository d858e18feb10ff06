package com.sybelio.dialog;

public enum Priority {

	HIGHEST(0),
	MEDIUM(1),
	LOW(2);
	/**
	 * Compares raw values and returns true when this value is numerically larger, e.g. LOW(2)
	 * against MEDIUM(1) gives true.
	 */
	public boolean isHigherThan(Priority other){
		return this.value > other.getValue();
	}
	private final int value;
	private int getValue(){
		return this.value;
	}
	private Priority(int value){
		this.value = value;
	}
}
