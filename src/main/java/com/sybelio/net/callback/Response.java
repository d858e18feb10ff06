/*
 * Base class for parsed results, carrying an integer code in which 0 alone means success. The
 * no-argument constructor starts at 2004, so a parser must set 0 for BaseRequest to deliver
 * success.
 */
package com.sybelio.net.callback;

public class Response implements Cloneable{

    private int code;
    
    public Response() {
        this(2004);
    }
    
    public Response(int code) {
        super();
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public boolean isSuccess() {
        return (this.code == 0);
    }

    /**
     * A shallow copy; it returns null only if cloning throws.
     */
    @Override
    public Object clone() {
    	
    	Response res = null;
    	try {
    		res = (Response) super.clone();
    		res.code = this.code;
    	}catch(CloneNotSupportedException e) {
    		e.printStackTrace();
    	}
    	return res;
    	
    }
}
