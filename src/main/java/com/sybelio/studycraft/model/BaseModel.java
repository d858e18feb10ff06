/*
 * Serializable base class with no state of its own beyond a fixed serialVersionUID.
 */
package com.sybelio.studycraft.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 3775427790738086594L;

}
