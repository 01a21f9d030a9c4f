/*
 * Starts and stops a local Appium server and supplies a fixed set of Android capabilities.
 * StartService builds the bind IP from a base prefix and an incrementor and reads the Node.js and
 * Appium script paths from system properties or project.properties. It then calls service, which
 * builds and starts the server with its own log file. IP and port are static, so setters on any
 * instance change them for all instances, and stop needs a started service.
 */
package com.generic;

import io.appium.java_client.service.local.AppiumDriverLocalService;
import io.appium.java_client.service.local.AppiumServiceBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

public class AppiumManager {

	private RemoteWebDriver driver = null;

	/**
	 * Base prefix; Incrementor appends a dot and ip_incrementor to form Used_IP.
	 */
	private static String Appium_Server_IP= "127.0.0";
    private int Appium_Port= 1234;
    private static String Used_IP="";
	private static int Used_Port = 1234;
	
	private static int ip_incrementor = 1;
	  	public AppiumDriverLocalService service;
	
	public String getUsed_IP() {
		return Used_IP;
	}

	/**
	 * Writes a static field, so setting it through one instance affects every instance.
	 */
	public void setUsed_IP(String used_IP) {
		Used_IP = used_IP;
	}

	public int getUsed_Port() {
		return Used_Port;
	}

	public void setUsed_Port(int used_Port) {
		Used_Port = used_Port;
	}

	
	public String getAppium_Server_IP() {
		return Appium_Server_IP;
	}

	public void setAppium_Server_IP(String appium_Server_IP) {
		Appium_Server_IP = appium_Server_IP;
	}

	public int getAppium_Port() {
		return Appium_Port;
	}

	public void setAppium_Port(int appium_Port) {
		Appium_Port = appium_Port;
	}

	
	
	public int getIp_incrementor() {
		return ip_incrementor;
	}

	public RemoteWebDriver getDriver() {
		return driver;
	}

	
	public void setDriver(RemoteWebDriver driver) {
		this.driver = driver;
	}


	public void StartService() throws IOException 
	{
		 Incrementor();
		 Properties prop  = new Properties();
		 // project.properties is read from the working directory even when both system properties
		 // are set, so the file must exist.
		 String fp=  System.getProperty("user.dir") +"/project.properties";
		 System.out.println("Loaded File properties " +fp);
		 InputStream input = new FileInputStream(fp);
			prop.load(input);
			input.close();
		
			String nodeJsPath=null;
			String appium_path=null;
			System.out.println("Output of the properties " +prop.getProperty("NodeJS_Path"));
			  // The NodeJS_Path system property names a directory, with node.exe appended, while
			  // the file's NodeJS_Path must already be the full executable path; the script path
			  // comes from Appium_Path or else Appium_Desktop_Path.
			  if(System.getProperty("NodeJS_Path")!=null) { nodeJsPath =System.getProperty("NodeJS_Path")+"\\node.exe";}
			  else {nodeJsPath =prop.get("NodeJS_Path").toString();}  
			  if(System.getProperty("Appium_Path")!=null) { appium_path =System.getProperty("Appium_Path");}
			  else {appium_path =prop.get("Appium_Desktop_Path").toString();}  
			  
			  // Keeps the instance port in step with the static port the service binds to.
			  Appium_Port=Used_Port;
	
			  		service(appium_path, nodeJsPath);

			  System.out.println("Appium Service Started");
	}
	
     public static synchronized void  Incrementor() {
		
    	 // With ip_incrementor at 1, the prefix gets .1 appended.
    	 Used_IP=Appium_Server_IP+"."+ip_incrementor;
         
	}
     
	/**
	 * Builds the server with node as the driver executable and the given Appium script, bound to
	 * Used_IP and Used_Port with a 30-second start-up timeout; the log file under Logs is named
	 * from the IP with dots turned into underscores plus the port, so servers on different
	 * addresses or ports log separately.
	 */
	public void service(String appium_path, String nodeJsPath)
	{
		System.out.println(nodeJsPath+" CAME");
		 //Build the Appium service
		 service = AppiumDriverLocalService.buildService(new AppiumServiceBuilder().usingDriverExecutable(new File(nodeJsPath))
		 .withAppiumJS(new File(appium_path)).
		 withIPAddress(Used_IP).
		 withStartUpTimeOut(30, TimeUnit.SECONDS).
		 usingPort(Used_Port)
		 .withLogFile(new File(System.getProperty("user.dir") + "/Logs/"+"appium_"+ Used_IP.replace(".", "_")+"_"+Used_Port+".txt")));
		 //Start the service
		 service.start();
		 System.out.println("Hello World");
	}
	/**
	 * Throws if service was never built, since the field starts null.
	 */
	public void stop() {
		service.stop();
	}
	

	/**
	 * Returns the same hard-coded Android device and app capabilities on every call.
	 */
	public DesiredCapabilities getCapabilities(String uuid)
	{
		DesiredCapabilities dp = new DesiredCapabilities();
	
		   dp.setCapability("deviceName", "A106");
		   dp.setCapability("UUID", "0123456789ABCDEF");
		   dp.setCapability("platformName", "Android");
		   dp.setCapability("platformVersion", "5.0");
		    dp.setCapability("appPackage", "com.example.mobileapp");
		   dp.setCapability("appActivity", "com.example.mobileapp.MainActivity");
		   return dp;
		
	}
	
}
