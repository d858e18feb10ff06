/*
 * Contract for an object whose active, visible and locked states can be set and whose readiness
 * can be queried.
 */
package com.sybelio.studycraft.event;

public abstract interface StateToggle<T> {

	public abstract void setActive(boolean active);

	public abstract void setVisible(boolean v);

	public abstract void setLocked(boolean locked);

	public abstract boolean isReady();

}
