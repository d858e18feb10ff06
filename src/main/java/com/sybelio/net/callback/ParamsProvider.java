/*
 * Supplies the ParamMap that BaseRequest.buildParams splits into query and body parameters.
 */
package com.sybelio.net.callback;

public interface ParamsProvider {
    ParamMap getParams();
}
