/*
 * Runs a multipart HTTP POST off the main thread and reports the outcome to a
 * GetResourcesObserver. doInBackground checks the parameters and calls uploadResource. That method
 * builds the multipart body, sends it through HttpManager, and either returns the response text or
 * fills mErrorMessage with a numeric code. onPostExecute then picks the completion or the error
 * callback from mHasSucceeded. While the body is streamed, MultipartUploadEntity's listener turns
 * bytes written into a percentage, which reaches the observer through publishProgress and
 * onProgressUpdate.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.network.HttpManager;
import com.sybelio.network.MultipartUploadEntity;
import com.sybelio.network.MultipartUploadEntity.TransferListener;
import com.sybelio.network.NetworkUtils;
import com.sybelio.util.AppContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * UploadTask for upload.
 */
public class UploadTask extends AsyncTask<UploadResourceParams, Integer, CompletedResource> {

    private TagLogger mLogger = new TagLogger("UploadTask");

    /**
     * Filled only on failure paths, and onPostExecute hands it to the observer whenever
     * mHasSucceeded is false.
     */
    private ErrorInfo mErrorMessage = new ErrorInfo();

	/**
	 * Set true only after a 200 response body has been read, so every early return or exception
	 * leaves it false.
	 */
	private boolean mHasSucceeded = false;
    
    private GetResourcesObserver mUploadObserver;

    private String mUrl;

    /**
     * Content length of the whole multipart body, read before sending so the progress listener has
     * a denominator.
     */
    long mTotalSize;
    

	public UploadTask(GetResourcesObserver uploadObserver) {
		mLogger.error("DownloadTask start");
		mUploadObserver = uploadObserver;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(CompletedResource result) {
		mLogger.error("DownloadTask onPostExecute url = " + mUrl);
		super.onPostExecute(result);

		// On the parameter-error path uploadResource never ran, so mUrl is still null when it is
		// passed to the observer here.
		if (!mHasSucceeded) {
			mUploadObserver.onResourcesError(mUrl, mErrorMessage);
		} else {
			mUploadObserver.onResourcesCompleted(mUrl, result);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected CompletedResource doInBackground(UploadResourceParams... params) {
		mLogger.error("DownloadTask doInBackground url = " + (null != params && params.length > 0 ? params[0] : null));
		CompletedResource result = null;
		// Exactly one parameter set is accepted; none or several gives code 5001 and a null
		// result.
		if (null != params && params.length == 1) {
			result = uploadResource(params[0]);
		} else {
			mErrorMessage.setCode(5001);
			mErrorMessage.setMessage("Upload resource params error");
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only the first value is read, because the listener publishes one percentage per call.
		mUploadObserver.onProgress(values[0], mUrl);
		super.onProgressUpdate(values);
	}

	private CompletedResource uploadResource(UploadResourceParams params) {
		mLogger.debug("Start download resource: " + params.getUrl());
		HttpEntity entity = null;
		CompletedResource completedResource = null;
		mUrl = params.getUrl();
		try {
			// Without a connection the method returns with code 1003 and no message; the finally
			// block still runs but has no entity to consume.
			if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
				mErrorMessage.setCode(1003);
				return null;
			}

			HttpPost request = new HttpPost(mUrl);
			String cookies = params.getCookies();
			request.setHeader("Cookie", cookies);
			
		    MultipartUploadEntity multipartUploadEntity = new MultipartUploadEntity(new TransferListener() {
            
				@Override
				public void transferred(long num) {
					// Cumulative bytes over total size as a percentage: 512 of 2048 bytes gives
					// 0.25 * 100 = 25.
					UploadTask.this.publishProgress((int) ((num / (float) mTotalSize) * 100));
				}
            });
            
		    // Every part is added, and a part whose body is a FileBody must have a non-null getFile() that
		    // exists. Otherwise FileNotFoundException (5004) is thrown before any request goes
		    // out.
		    for(int i = 0; i < params.getPostData().size(); i++){ 
		    	multipartUploadEntity.addPart(params.getPostData().get(i).getName(),params.getPostData().get(i).getContentBody());
		    	if(params.getPostData().get(i).getContentBody() instanceof FileBody){
		    		FileBody file = (FileBody)params.getPostData().get(i).getContentBody();
		    		if(null==file.getFile() || !file.getFile().exists()){
		    			throw new FileNotFoundException();
					}
		    	}
		    	
		    	
			} 
		    
		    // Read only after every part has been added, because the length covers all parts.
		    mTotalSize = multipartUploadEntity.getContentLength();
		    
			request.setEntity(multipartUploadEntity);

			// Create local HTTP context
			HttpContext localContext = new BasicHttpContext();
			
			// HttpManager turns failures raised during the request into a response with status
			// 3001 to 3004 instead of throwing, so such failures reach the non-200 branch below
			// and end as code 5006, not in the IOException handler.
			HttpResponse response = HttpManager.executeWithContext(request, localContext);
			StatusLine status = response.getStatusLine();
			entity = response.getEntity();
			
			// A 408 is rethrown as SocketTimeoutException so that the IOException handler reports
			// it as 5007.
			if (status.getStatusCode() == HttpStatus.SC_REQUEST_TIMEOUT) {
				throw new SocketTimeoutException("Unexpected Http status code " + status.getStatusCode());
			} else if (status.getStatusCode() != HttpStatus.SC_OK) {
				throw new Exception("HTTP error: " + status.getReasonPhrase());
			}
			
			// Reads the whole body as text; this string becomes the CompletedResource passed to
			// onResourcesCompleted.
			String resourceString = EntityUtils.toString(entity);
			mLogger.error("Upload success " + resourceString);
			mHasSucceeded = true;
			completedResource = new CompletedResource(resourceString);
		} catch (FileNotFoundException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("Upload resource FileNotFoundException");
			mErrorMessage.setCode(5004);
			mLogger.error("Upload resource FileNotFoundException: " + e);
		} catch (IllegalStateException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("Upload resource uri is invalid");
			mErrorMessage.setCode(5008);
			mLogger.error("Upload resource IllegalStateException: " + e);
		} catch (IOException e) {
			// Subtypes are told apart here: an unknown host gives 5004, a SocketException whose
			// message contains TIMEDOUT or any SocketTimeoutException gives 5007, and anything
			// else gives 5005.
			if (e instanceof UnknownHostException) {
				mErrorMessage.setCode(5004);
				mErrorMessage.setMessage("Upload resource SC_NOT_FOUND");
			} else if ((e instanceof SocketException && e.getMessage() != null && e.getMessage().contains("TIMEDOUT")) 
					|| e instanceof SocketTimeoutException) {
				mErrorMessage.setCode(5007);
				mErrorMessage.setMessage("Upload resource TIMEOUT");
			} else {
				mErrorMessage.setCode(5005);
				mErrorMessage.setMessage("Upload resource IOEXCEPTION");
			}
			mErrorMessage.setException(e);
			mLogger.error("Upload resource IOException: " + e);
		} catch (Exception e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("Other exception");
			mErrorMessage.setCode(5006);
			mLogger.error("Upload resource other exception: " + e);
		} finally {
			// entity is non-null only once a response was taken, so consumeEntity gets null on
			// early failures.
			HttpManager.consumeEntity(entity);
		}
		return completedResource;
	}
}
