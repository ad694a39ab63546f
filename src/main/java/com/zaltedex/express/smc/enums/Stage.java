/*
 * Three deployment environments; ConfigUtil turns a stage name into one and maps it to a gateway
 * URL.
 */
package com.zaltedex.express.smc.enums;

public enum Stage {
	TEST, 
	PROD,
	PREPROD;
}
