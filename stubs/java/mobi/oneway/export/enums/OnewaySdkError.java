// Stand-in for OneWay's error codes (outside SDK, not served): the values the code uses.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    INITIALIZE_FAILED,
    LOAD_ERROR
}
