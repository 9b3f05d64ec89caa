/*
 * Marker type for MVP models, which declares no members.
 */
package com.torsatro.qcfx.sdk.mvp;

public interface BaseModel {
}
