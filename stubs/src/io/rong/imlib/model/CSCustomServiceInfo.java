// Stand-in for RongCloud IMLib's io.rong.imlib.model.CSCustomServiceInfo: extra visitor info for a
// customer-service chat. The app always passes null, so it has no members here.
package io.rong.imlib.model;

public class CSCustomServiceInfo {
}
