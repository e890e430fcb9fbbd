package com.ibm.tklm.common.vobjects;

/**
 * Paging and order of a search.
 */
public class TklmSearchParameters {
}
