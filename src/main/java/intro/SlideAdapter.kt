package intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ixtadex.incontrol.klepierre.R
import slides.SlideItem

/**
 * The onboarding slider's pages, one per slide.
 */
class SlideAdapter(private val context: Context, private val slides: List<SlideItem>) : PagerAdapter() {

    override fun getCount(): Int = slides.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.slide_item, container, false)
        view.findViewById<TextView>(R.id.slideText)!!.setText(slides[position].text)
        view.findViewById<ImageView>(R.id.slideImage)!!.setImageResource(slides[position].image)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
