package com.zaltedex.express.smc.enums;

/**
 * Selects which gateway base URL ConfigUtil uses; the name must match exactly.
 */
public enum Stage {
    TEST, PROD;
}
