/*
 * Supplies image cells for a list of picture URLs, sizing each cell from the screen width and the
 * number of pictures, and loading it through xUtils. getView inflates a cell once, sizes it, and
 * keeps its ImageView in a ViewHolder stored as the view's tag; recycled views reuse that holder.
 * Tapping a cell opens ShowImageDetail with the full URL list and the tapped position.
 */
package com.sellavel.hk.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellavel.hk.R;
import com.sellavel.hk.utils.DisplayUtils;
import com.sellavel.hk.wheel.ShowImageDetail;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QuanZiImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> pics;

    /**
     * Shared by every bind: the same placeholder drawable shows while loading and on failure,
     * memory caching is on, images are not made circular and GIFs are not ignored.
     */
    ImageOptions shopoptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu2)
            .setFailureDrawableId(R.drawable.zhanweitu2)
            .setUseMemCache(true)
            .setCircular(false)
            .setIgnoreGif(false)
            .build();
    /**
     * pics must be an ArrayList at runtime, since the click handler casts it to ArrayList to put
     * it into the intent.
     */
    public QuanZiImageAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    /**
     * Items and ids are not exposed; every position gives null here and 0 from getItemId.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_imageview, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.id_imageview);
            // Sizing happens only when a view is first inflated; a recycled view keeps the size
            // computed for the picture count at that time.
            if (!pics.isEmpty()){
                switch (pics.size()){
                    // A single picture fills the screen width less 20dp at 16:9; on a 1080px
                    // screen where dp2px(20) is 60, that is 1020 wide and 1020/16*9 = 63*9 = 567
                    // high, the division dropping its remainder first.
                    case 1:
                        ViewGroup.LayoutParams psv1 = holder.imageView.getLayoutParams();
                        psv1.width = DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(20);
                        psv1.height = (DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(20))/16*9;
                        holder.imageView.setLayoutParams(psv1);
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    // Two pictures, and four in the next case, share one size: square cells half
                    // of the screen width less 25dp, giving two columns.
                    case 2:
                        ViewGroup.LayoutParams psv2 = holder.imageView.getLayoutParams();
                        psv2.width = (DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(25))/2;
                        psv2.height = psv2.width;
                        holder.imageView.setLayoutParams(psv2);
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    case 4:
                        ViewGroup.LayoutParams psv4 = holder.imageView.getLayoutParams();
                        psv4.width = (DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(25))/2;
                        psv4.height = psv4.width;
                        holder.imageView.setLayoutParams(psv4);
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    // Three pictures, or any count other than 1, 2 or 4, use three square columns;
                    // on a 1080px screen where dp2px(30) is 90, each is (1080-90)/3 = 330px.
                    default:
                        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                        params.width = (DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(30))/3;
                        params.height = params.width;
                        holder.imageView.setLayoutParams(params);
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!pics.isEmpty()){
            String url;
            // Only URLs starting with these two prefixes get a suffix: "@!bi4" when the picture is
            // alone, "@!bi3" when there are several; any other URL is loaded unchanged.
            if(pics.size()==1 && (pics.get(position).startsWith("http://zim.")
                    ||pics.get(position).startsWith("http://zgif."))){
                url = pics.get(position) + "@!bi4";
            } else if(pics.size()>1 && (pics.get(position).startsWith("http://zim.")
                    ||pics.get(position).startsWith("http://zgif."))){
                url = pics.get(position) + "@!bi3";
            } else{
                url = pics.get(position);
            }

            x.image().bind(holder.imageView, url,shopoptions);

            // Set on every bind so a recycled view opens the detail screen at its current position
            // rather than the one it was created for.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置图片资源和索引值
                    Intent intent = new Intent(context, ShowImageDetail.class);
                    intent.putStringArrayListExtra("paths", (ArrayList<String>) pics);
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the single ImageView of a cell so recycled views skip findViewById.
     */
    public class ViewHolder {
        public ImageView imageView;
    }
}
