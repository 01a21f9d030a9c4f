/*
 * Builds an Application model from a source selected by driverType.
 */
package com.service;

import com.model.Application;

public interface DriverService {
	Application loadDriver(String driverType, String path, String sheetName);
}
