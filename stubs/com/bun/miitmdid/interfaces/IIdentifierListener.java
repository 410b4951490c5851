// Stand-in for the MSA OAID service's IIdentifierListener (not available here): receives the id supplier.
package com.bun.miitmdid.interfaces;

/** Gets whether the device supports OAID and the supplier of the ids. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
