/*
 * Records a test result on a remote test-management service through APIClient. UpdateTRStatus sets
 * up the shared client field with URL and credentials, finds the test's id in a run by its title,
 * and hands it to setStatus. setStatus posts the result and, when a path is given, an attachment
 * to that result. The client is assigned only in UpdateTRStatus, so the other two methods rely on
 * it having been called first.
 */
package com.calbenex;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TRMethods {
	APIClient client;
	
	static TRMethods obj= new TRMethods(); 
	
	public static Logger Log = LoggerFactory.getLogger(TRMethods.class.getName());

	public  void UpdateTRStatus(String url, String username, String password,int RunID,String CaseTitle,String AttachmentPath,String status, String comments , Duration duration) throws Throwable {
		
		 client= new APIClient(url);
	 client.setUser(username);
	 client.setPassword(password);
	
	// Elapsed time as whole seconds with an s suffix; under one second (for example 400 ms)
	// getSeconds is 0, so 1s is sent, while 75 s gives 75s.
	String Time = "1s";
	
		if (duration.getSeconds()!=0)
		{
				Time = duration.getSeconds() + "s";
		}
		
	long testID = getTestIDwithName(RunID,CaseTitle);

		Log.info("update TR "+AttachmentPath);
		setStatus(testID, status, comments, Time ,AttachmentPath);
			}
	
	public  long getTestIDwithName(int runID,String testName) throws Throwable {
		long testId = 0;
		// Scans every test in the run; if several share the title the last one's id wins, and no
		// match leaves 0 and throws.
		JSONArray arr = (JSONArray) client.sendGet(String.format("get_tests/%s", runID));
		for (int i = 0; i < arr.size(); i++) {
			JSONObject test = (JSONObject) arr.get(i);
			if (test.get("title").equals(testName)) {
				testId = (long) test.get("id");
			}

		}

		if (testId == 0) {
			  	Log.error(testName+" case not Found");
					throw new Exception(testName+" case not Found");

		}
		return testId;

	}


public  void setStatus(long  TestID,String status,String Comment,String Time,String AttachmentPath) throws Throwable
{
	Map<String, Object> dataMap = new HashMap<String, Object>();
	
int statusCode =0;
long resultId =0;

  // Case-insensitive mapping to the service's numeric status: pass 1, block 2, retest 4, fail 5,
  // and any other text 3.
  switch (status.toLowerCase()) {
  case "pass":
   statusCode = 1;
    break;
  case "fail":
	   statusCode = 5;
	    break;
  case "block":
	   statusCode = 2;
	    break;
  case "retest":
	   statusCode = 4;
	    break;

  default:
   statusCode = 3;
}


dataMap.put("status_id", statusCode);
dataMap.put("comment", Comment);
dataMap.put("elapsed", Time);

JSONObject tempObj = (JSONObject) client.sendPost(String.format("add_result/%s", TestID), dataMap);

for (int i = 0; i < tempObj.size(); i++) {
	 resultId =  (long) tempObj.get("id");

}

// A zero id means no result id was read back, so no attachment is attempted.
if(resultId==0)
{
	Log.error("Result not updated correctly");
	throw new Exception("Result not updated correctly");
}
System.out.println("Attachment path "+AttachmentPath);
// The attachment goes to the result just created, not to the test.
if(AttachmentPath!=null) {
tempObj = (JSONObject) client.sendPost(String.format("add_attachment_to_result/%s", resultId), AttachmentPath);

Log.info("Attachment Response "+tempObj);
}
}	



	
}
