/*
 * Subprojects a context can belong to; the unknown context uses NONE.
 */
package cz.taldatix.tmobile.wintell.context;

public enum WintellSubprojectEnum {
    NONE, AGS, BPA, AXEL, JUKON;
}
