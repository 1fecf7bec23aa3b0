// Stand-in for MSA's OAID SDK (outside SDK, not served): the device identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
