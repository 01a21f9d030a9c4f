/*
 * Reads one Excel sheet into the Application model by grouping consecutive rows. A change of
 * scenario id starts a new Scenario, a change of test case id starts a new TestCase under it, and
 * every data row adds one TestKeyword. Only the previous row is compared, so rows must be sorted
 * by scenario and then test case.
 */
package com.serviceImpl;

import com.model.Application;
import com.model.Scenario;
import com.model.TestCase;
import com.model.TestKeyword;
import com.service.DriverService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class DriverServiceImpl implements DriverService {

	// Rows of the sheet: ScenarioId, ScenarioName, TestCaseId, TestCaseName, Keyword, after a header row
	@Override
	public Application loadDriver(String driverType, String path, String sheetName) {
		// Only the exact text Excel passes; "excel" throws here, and a null driverType throws
		// NullPointerException.
		if (!driverType.equals("Excel")) {
			throw new IllegalArgumentException("Unsupported driver type " + driverType);
		}
		Application application = new Application();
		DataFormatter formatter = new DataFormatter();
		// Opened read-only and closed by try-with-resources; I/O errors become unchecked because
		// the interface declares none.
		try (Workbook workbook = WorkbookFactory.create(new File(path), null, true)) {
			Scenario scenario = null;
			TestCase testcase = null;
			// An unknown sheet name makes getSheet return null, so the loop throws
			// NullPointerException.
			for (Row row : workbook.getSheet(sheetName)) {
				if (row.getRowNum() == 0) {
					continue;
				}
				// Cell text as Excel displays it, and an empty string for a missing cell.
				String scenarioId = formatter.formatCellValue(row.getCell(0));
				String testcaseId = formatter.formatCellValue(row.getCell(2));
				// Example: scenario ids S1, S1, S2 give two scenarios; clearing testcase makes a
				// test case id repeated under the new scenario start a fresh TestCase.
				if (scenario == null || !scenario.getId().equals(scenarioId)) {
					scenario = new Scenario(scenarioId, formatter.formatCellValue(row.getCell(1)));
					application.getScenarios().add(scenario);
					testcase = null;
				}
				if (testcase == null || !testcase.getId().equals(testcaseId)) {
					testcase = new TestCase(testcaseId, formatter.formatCellValue(row.getCell(3)));
					scenario.getTestcases().add(testcase);
				}
				testcase.getTestkeywords().add(new TestKeyword(formatter.formatCellValue(row.getCell(4))));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return application;
	}
}
