/*
 * Holds three public int fields with no behavior; PublicKeyBlob creates one per instance.
 */
package com.zaltedex.express.smc.sign.snk;

public class RSAPubKey {

    public int magic;
    public int pubexp;
    public int bitlen;
}
