package unnamed;

/**
 * State of a validation: OK, or the severity of the problem it reports.
 */
public enum Severity {
    OK, WARNING, ERROR
}
