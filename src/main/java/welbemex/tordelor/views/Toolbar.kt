package welbemex.tordelor.views

import android.content.Context
import android.util.AttributeSet

/** The legacy screens' toolbar. */
class Toolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.Toolbar(context, attrs)
