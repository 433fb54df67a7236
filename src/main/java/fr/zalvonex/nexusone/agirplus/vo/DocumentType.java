/*
 * Kinds of attachment; BusinessDraft filters and deletes documents by these.
 */
package fr.zalvonex.nexusone.agirplus.vo;

public enum DocumentType {
    EDF,
    AI,
    BEFORESITE,
    NOTARIE,
    PRECARITE,
    DECES,
    NAISSANCE,
    MARIAGE,
    DIVORCE,
    ADRESSAGE
}
