// Stand-in for the Android PDF viewer's ScrollHandle: the app passes none (null), so the type
// carries no members.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
