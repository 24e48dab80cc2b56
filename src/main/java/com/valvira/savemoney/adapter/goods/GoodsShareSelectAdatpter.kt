/*
 * Binds a grid of image URLs that the user picks to share, keeping the picked URLs in selectedArr
 * and writing the count into the passed TextView. Each bind paints a row as selected or not from
 * postersPosition and the select-all flag, then sets three click handlers. The selected mark
 * removes the URL, the unselected mark adds it, and the cover hands the whole list to the image
 * viewer. selectAll fills the list in one step and re-binds every row, and any single deselect
 * turns the select-all flag off again.
 */
package com.valvira.savemoney.adapter.goods

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvira.savemoney.R
import com.valvira.savemoney.tools.CommonUtil
import com.valvira.savemoney.tools.GlideLoadUtils
import kotlinx.android.synthetic.main.item_goodsshare_selectimg_layout.view.*

class GoodsShareSelectAdatpter(activity: Activity, itemsData: MutableList<String>,tv_goodsShare_selectTotle:TextView,bm:Bitmap?,postersIndex:Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goodsshare_selectimg_layout, itemsData) {
    private val mActivity = activity
    var items = itemsData
    private val tvGoodsShareSelectTotle = tv_goodsShare_selectTotle
    // Bitmap drawn in place of the URL image on the poster row; when it is null that row loads its
    // URL like any other selected row.
    private val bigmap = bm
    var selectedArr=ArrayList<String>()
    private var isSelectALL=false
    // Adapter position of the row that always binds as selected and may show bigmap.
    private var postersPosition=postersIndex

    override fun convert(helper: BaseViewHolder, itemData: String) {
        val contentView = helper.itemView
        // Position taken at bind time; the cover click below passes this value, not the position
        // at the moment of the tap.
        val nowIndex:Int=helper.adapterPosition
        // A row binds as selected when it is the poster row or select-all is on. Such a bind
        // adds its URL to selectedArr unless it is there already, as a row binds again when it
        // scrolls back into view.
        if (nowIndex==postersPosition||isSelectALL){
            if (!selectedArr.contains(itemData)) selectedArr.add(itemData)
            contentView.img_item_goodsShare_selected.visibility=View.VISIBLE
            contentView.img_item_goodsShare_select.visibility=View.GONE
            contentView.rl_item_goodsShar_bg.setBackgroundResource(R.color.colorfd4646)
            // Only the poster row with a non-null bitmap shows the bitmap; every other selected
            // row loads its URL fit-centered.
            if (nowIndex==postersPosition&&bigmap!=null){
                contentView.img_item_goodsShare_selectCover.scaleType= ImageView.ScaleType.CENTER_CROP
//                进行centerCrop
                contentView.img_item_goodsShare_selectCover.setImageBitmap(bigmap)
            }else{
                contentView.img_item_goodsShare_selectCover.scaleType= ImageView.ScaleType.FIT_CENTER
                GlideLoadUtils.getInstance().glideLoad(mActivity, itemData,contentView.img_item_goodsShare_selectCover,R.mipmap.loadfail)
            }
        }else {
            GlideLoadUtils.getInstance().glideLoad(mActivity, itemData,contentView.img_item_goodsShare_selectCover,R.mipmap.loadfail)
            contentView.img_item_goodsShare_selected.visibility=View.GONE
            contentView.img_item_goodsShare_select.visibility=View.VISIBLE
            // Resource 0 clears the red background that an earlier selected bind may have left on
            // this recycled view.
            contentView.rl_item_goodsShar_bg.setBackgroundResource(0)
        }

        contentView.img_item_goodsShare_selected.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the flag keeps later re-binds from marking every row selected again
                // after the user has deselected one.
                isSelectALL=false
//                从选中列表取出
                contentView.img_item_goodsShare_selected.visibility=View.GONE
                contentView.img_item_goodsShare_select.visibility=View.VISIBLE
                contentView.rl_item_goodsShar_bg.setBackgroundResource(0)
                // remove drops the first equal URL, and the counter is then rewritten from the new
                // size.
                selectedArr.remove(itemData)
                updateTotle()
            }
        })
        contentView.img_item_goodsShare_select.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                selectedArr.add(itemData)
                updateTotle()
                contentView.img_item_goodsShare_selected.visibility=View.VISIBLE
                contentView.img_item_goodsShare_select.visibility=View.GONE
                contentView.rl_item_goodsShar_bg.setBackgroundResource(R.color.colorfd4646)
            }
        })
        contentView.img_item_goodsShare_selectCover.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Gets the whole URL list, this row's bind-time position and the tapped cover
                // view.
                CommonUtil.lockBigImg0(mActivity,nowIndex,items as ArrayList<String>,contentView.img_item_goodsShare_selectCover)
            }
        })

    }
    // Fills the list with every item, rows off screen included, and re-binds the rows to show
    // them selected. The counter jumps straight to full, e.g. "全选10/10" for 10 items.
    public fun selectAll(){

        selectedArr.clear()
        selectedArr.addAll(items)
        isSelectALL=true
        tvGoodsShareSelectTotle.text="全选" + items.size+"/"+items.size
        notifyDataSetChanged()
    }
    // Writes the count as picked/total, e.g. 3 picked out of 10 items gives "全选3/10"; it runs
    // after each tap on a select or selected mark.
    private fun updateTotle(){
        val size=selectedArr.size
        tvGoodsShareSelectTotle.text="全选" + size+"/"+items.size
    }
}
