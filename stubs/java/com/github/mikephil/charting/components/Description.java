// Stand-in for MPAndroidChart's chart description (com.github.mikephil.charting.components.Description);
// not the library. The app only switches it off, and it carries no text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
