/*
 * Subclasses CutActivity without changes, so it behaves exactly like it.
 */
package com.garsara.upshotV2.cut;

public class LandscapeCutActivity extends CutActivity {}
