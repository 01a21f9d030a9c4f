/*
 * Returns an ExtentReports instance whose Spark HTML reporter writes fileName inside folder, after
 * creating that folder and any missing parents so the reporter has somewhere to write.
 */
package com.generic;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.reporter.ExtentSparkReporter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;

public class ReportManager {

	public static ExtentReports createInstance(String folder, String fileName) throws ParseException, IOException {
		Files.createDirectories(Paths.get(folder));
		ExtentReports extent = new ExtentReports();
		extent.attachReporter(new ExtentSparkReporter(Paths.get(folder, fileName).toString()));
		return extent;
	}
}
