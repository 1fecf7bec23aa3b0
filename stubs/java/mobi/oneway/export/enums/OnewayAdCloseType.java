// Stand-in for OneWay's close types (outside SDK, not served): the value the code uses.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
