/*
 * Three states a Resource can report: finished, failed, or still loading.
 */
package fr.zalvonex.nexusone.agirplus.vo;

public enum Status {SUCCESS, ERROR, LOADING}
