// Stand-in for the MSA OAID service's IdSupplier (not available here): gives the device's OAID.
package com.bun.miitmdid.interfaces;

/** Supplies the device's OAID. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
