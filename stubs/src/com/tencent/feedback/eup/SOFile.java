/*
 * Stand-in for the crash-report SDK's SOFile (com.tencent.feedback.eup): the name, ABI and SHA-1
 * of a native library, which the SDK would attach to native crash reports.
 */
package com.tencent.feedback.eup;

public class SOFile {
    public final String name;
    public final String abi;
    public final String sha1;

    public SOFile(String name, String abi, String sha1) {
        this.name = name;
        this.abi = abi;
        this.sha1 = sha1;
    }
}
