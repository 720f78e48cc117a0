// Stand-in for the shared base library's reservation result type.
package kd.occ.ocbase.common.enums;

public enum ReserveResultType {
    Success, Failed
}
