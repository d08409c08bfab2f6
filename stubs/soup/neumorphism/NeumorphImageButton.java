// Stand-in for the Neumorphism library's NeumorphImageButton: a plain image button that takes its
// shape type (0 flat, 1 pressed, 2 basin) and shows a non-flat shape as selected.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NeumorphImageButton extends ImageButton {
    public NeumorphImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        setSelected(shapeType != 0);
    }
}
