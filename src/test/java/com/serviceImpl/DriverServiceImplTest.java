/*
 * Loads the TestCases sheet of the example workbook and checks how rows are grouped. It also
 * checks that an unsupported driver type is rejected with its message.
 */
package com.serviceImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.model.Scenario;

import java.util.List;

import org.junit.Test;

public class DriverServiceImplTest {

	@Test
	public void groupsRowsIntoScenariosTestCasesAndKeywords() {
		List<Scenario> scenarios = new DriverServiceImpl().loadDriver("Excel", "src/test/resources/TestCases.xlsx", "TestCases").getScenarios();
		assertEquals(2, scenarios.size());
		assertEquals("Account", scenarios.get(0).getName());
		assertEquals(3, scenarios.get(0).getTestcases().size());
		// The second Account test case holds three keywords, and the second of them is
		// VerifyBalance.
		assertEquals(3, scenarios.get(0).getTestcases().get(1).getTestkeywords().size());
		assertEquals("VerifyBalance", scenarios.get(0).getTestcases().get(1).getTestkeywords().get(1).getName());
		// Positions follow the sheet's row order, so reordering rows in the workbook changes what
		// these indexes point at.
		assertEquals("TC5", scenarios.get(1).getTestcases().get(1).getId());
	}

	@Test
	public void refusesAnUnknownDriverType() {
		Exception e = assertThrows(IllegalArgumentException.class, () -> new DriverServiceImpl().loadDriver("Csv", "cases.csv", "TestCases"));
		assertEquals("Unsupported driver type Csv", e.getMessage());
	}
}
