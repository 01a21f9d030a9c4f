/*
 * Runs a keyword-driven test suite as a JUnit runner, gated by a dated key passed in the "key"
 * system property. run decodes the date part of that key and calls execute only when isValidDate
 * accepts it. execute loads an Application of scenarios through a DriverService and writes one
 * HTML report per scenario. For each test case it calls the keyword methods declared on the test
 * class by reflection, reporting start, failure, skip and finish events to JUnit's RunNotifier.
 * System properties such as Execute, ApplicationName, OnFailureSkipTestCase and
 * OnFailureExecutionMethods steer the run.
 */
package com.automation;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.ExtentTest;
import com.generic.ReportManager;
import com.listner.ExecutionListener;
import com.model.Application;
import com.model.Scenario;
import com.model.TestCase;
import com.model.TestKeyword;
import com.service.DriverService;
import com.serviceImpl.DriverServiceImpl;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

/**
 * JUnit builds this runner with the test class, which must declare the keyword methods and a
 * public no-argument constructor.
 */
public class Executor extends Runner {
	private Class<?> testClass;
	public Executor(Class<?> testClass) {
		this.testClass = testClass;
	}
	
	
	// Prints a key of the form base64(name) + "0Q0BeI" + base64(date)
	public static void Generate() throws Exception
	{
        String name="!@#";
        String date="02_July_2020";
        String encryptedString =null;
        String encryptedString2 =null;

        encryptedString = Base64.getEncoder().encodeToString(name.getBytes());
        encryptedString2 = Base64.getEncoder().encodeToString(date.getBytes());
        // Splitting this output on the separator puts the encoded date second, which is the part
        // run decodes for isValidDate, so the date must fit the dd_MMMMM_yyy pattern.
        String Encoded = encryptedString+"0Q0BeI"+encryptedString2;

        System.out.println(Encoded);
	}
	
	
	
	/**
	 * Parses a day_monthname_year string and returns true when that date is not a full day or more
	 * after now.
	 */
	public static boolean isValidDate(String date) {
        boolean flag = false;
        Date LicenseDate = null;
        try {
            LicenseDate = new SimpleDateFormat(String.valueOf("dd_MMMMM")+"_" + "yyy").parse(date);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Date CurrentDate =new Date();
       // Whole days elapsed, truncated by integer division: a date three days ago gives 3 and
       // passes, one two days ahead gives -2 and fails, and one a few hours ahead still gives 0
       // and passes.
       long diffDays = (CurrentDate.getTime() - LicenseDate.getTime()) / (24 * 60 * 60 * 1000);
       if(Integer.parseInt(String.valueOf(diffDays))>=0) {flag = true;}else {flag = false;}
       return flag;
        
      
    }
	
	
	@Override
	public Description getDescription() {
		return Description.createTestDescription(testClass, "My runner description");
	}
	
	
	private static ExtentReports extent = null;
    public static ThreadLocal<ExtentTest> parentTest = new ThreadLocal<ExtentTest>();
    @Override
	public void run(RunNotifier notifier) {
		

        // The key is split on the fixed separator and only the second part, the Base64-encoded
        // date, is decoded and checked; the first part is not read here.
        if(isValidDate(new String(Base64.getDecoder().decode(System.getProperty("key").split("0Q0BeI")[1])))) {
        execute(notifier);
        }
        else {
            throw new RuntimeException("Error Occrred unable to execute");
        }
	}

	void execute(RunNotifier notifier) {
        notifier.addListener(new ExecutionListener());
		DriverService driver = new DriverServiceImpl();

		// Execute must hold two colon-separated values, so "x:y" passes "x" and "y" to loadDriver
		// along with the fixed string TestCases.
		Application application = driver.loadDriver(System.getProperty("Execute").split(":")[0], System.getProperty("Execute").split(":")[1],"TestCases");
		
		application.setName(System.getProperty("ApplicationName"));
		for(Scenario scenario : application.getScenarios()) {
			try {
				// A new report is created for each scenario under Results/ApplicationName/today's
				// date/scenario name in the working directory, so the static extent always holds
				// the current scenario's report.
				extent = ReportManager.createInstance(System.getProperty("user.dir") + "//Results//" + System.getProperty("ApplicationName") + "//" + new SimpleDateFormat("dd_MMMMM_yyy").format(new Date()) + "//" + scenario.getName(), "Overall_Summary_Report.html");
			} catch (ParseException | IOException e2) {
				e2.printStackTrace();
				throw new RuntimeException(e2);
			}
			// Reset per scenario, so a failure in one scenario never causes skips in the next.
			boolean proceedFlag = true;
			notifier.fireTestSuiteStarted(Description.createTestDescription(testClass, scenario.getName()));
			for(int i=0;i<scenario.getTestcases().size();i++) {
				TestCase testcase =scenario.getTestcases().get(i);
				// The report entry for case i is made before the skip check, so the skip messages
				// for all remaining cases land under this one entry.
				var parent = extent.createTest("<b>Scenario Id:</b>" + scenario.getId() + " </br><b>Test Case Id:</b>" + testcase.getId(), "Scenario Name : "+scenario.getName()+"TestCase Name : "+testcase.getName());
				// Skipping happens only when the property is exactly Yes and an earlier keyword in
				// this scenario has failed; otherwise later cases still run after a failure.
				if(System.getProperty("OnFailureSkipTestCase") != null &&  System.getProperty("OnFailureSkipTestCase").contentEquals("Yes") &&  proceedFlag == false)
				{
					// Report every remaining test case of the scenario as skipped
					for(int j=i;j<scenario.getTestcases().size();j++) {
					parent.skip("Skipped " + scenario.getTestcases().get(j).getName());
					notifier.fireTestStarted(Description.createTestDescription(testClass, scenario.getTestcases().get(j).getName() +" Skipped"));
					 Failure f = new Failure(Description.createTestDescription(testClass, scenario.getTestcases().get(j).getName() +" Skipped"),
							 new Exception("Skipped "+ scenario.getTestcases().get(j).getName()));
					notifier.fireTestAssumptionFailed(f);
					notifier.fireTestFinished(Description.createTestDescription(testClass, scenario.getTestcases().get(j).getName() +" Skipped"));
					}
					// Ends the test case loop, so the skipped cases are never run.
					break;
				}
				notifier.fireTestStarted(Description.createTestDescription(testClass, testcase.getName()));
				ExtentTest reportContext=null;
				for(TestKeyword testKeyword : testcase.getTestkeywords()) {
					try {
						reportContext = parent.createNode(testKeyword.getName());
						// Each keyword names a method of the test class taking (TestKeyword, ExtentTest)
						Method DynamicMethod = testClass.getDeclaredMethod(testKeyword.getName(), TestKeyword.class,ExtentTest.class);
						// A fresh instance of the test class is made for each keyword, so instance
						// fields do not carry values from one keyword to the next.
						DynamicMethod.invoke(testClass.getConstructor().newInstance(), testKeyword, reportContext);
					}catch(Exception e) {
						// For a reflective call the cause of the InvocationTargetException is the
						// keyword's own exception, which is what the message shows.
						Failure f = new Failure(Description.createTestDescription(testClass, "Found Exception "+e.getCause()), e);
						 reportContext.fail("Found Exception "+e.getCause());
						notifier.fireTestFailure(f);
						e.printStackTrace();
						testKeyword.setStatus("Failed");
						proceedFlag = false;
						
						
					
						// Optional recovery hooks, given as semicolon-separated method names that
						// each take only the failed TestKeyword; a failing hook is logged to the
						// report and does not stop the others.
						if(System.getProperty("OnFailureExecutionMethods") !=null) {
							String OnFailureExecutionMethods[] = System.getProperty("OnFailureExecutionMethods").split(";");
							for(String each : OnFailureExecutionMethods) {
								try {
									System.out.println("Executing OnFailure Method "+each);
								Method DynamicMethod = testClass.getDeclaredMethod(each, TestKeyword.class);
								DynamicMethod.invoke(testClass.getConstructor().newInstance(), testKeyword);
								}catch(Exception e2) {
									e2.printStackTrace();
									reportContext.fail("OnFailure Method "+each+" Found Exception "+e2);
								}
							}
						}
						// Stops the remaining keywords of this test case after the first failure;
						// the case is still reported as finished below.
						break;
					}
					
				}
				notifier.fireTestFinished(Description.createTestDescription(testClass, testcase.getName()));
			}
			notifier.fireTestSuiteFinished(Description.createTestDescription(testClass, scenario.getName()));
			// Writes this scenario's report to disk.
			extent.flush();
		}
	}

}
