package net.solvalia.eframe.parse;

/**
 * Stands in for eframe's missing JsonNode: only RequestBean names it, as a field type, and
 * nothing reads that field.
 */
public class JsonNode {
}
