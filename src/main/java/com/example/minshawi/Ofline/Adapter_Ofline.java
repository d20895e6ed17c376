/*
 * Shows a list of strings in a RecyclerView, one text row per entry, and narrows it by substring
 * match through a Filter. The filter always searches allNames, then swaps its result into name and
 * redraws every row. Tapping a row opens Play_Ofline, passing the row's adapter position and its
 * displayed text as extras.
 */
package com.example.minshawi.Ofline;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.minshawi.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Ofline extends RecyclerView.Adapter<Adapter_Ofline.CatViewHolder> {

    Context context;

    List<String> name;
    List<String> allNames;


    public Adapter_Ofline(List<String> name, Context context) {
        this.name = name;
        // Both fields start as the same list. allNames keeps the full set the filter searches,
        // while name holds what is shown.
        this.allNames=name;
        this.context = context;
    }


    @Override
    public CatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.castomitem_online,null, false);
        return new CatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatViewHolder holder, int position) {

        // name is the filtered list after any search, so position indexes what is currently shown,
        // not the full set.
        holder.tv_name.setText(name.get(position));
    }

    @Override
    public int getItemCount() {
        return name.size();
    }

    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charinput=charSequence.toString();
                // This runs on a worker thread, so the shown list is left to publishResults.
                List<String> found;
                if (charinput.isEmpty()){

                    // An empty query hands back the full list itself, which restores every row.
                    found=allNames;

                }else {

                    found=new ArrayList<>();
                    for (String item:allNames){

                        // contains is case-sensitive, so the query "ab" matches "xaby" but not
                        // "XAB".
                        if (item.contains(charinput)){
                            found.add(item);
                        }
                    }
                }
                FilterResults results=new FilterResults();
                results.values=found;


                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {

                // After this swap, getItemCount reports the size of the filtered list.
                name=(List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    class CatViewHolder extends RecyclerView.ViewHolder{

        TextView tv_name;





        public CatViewHolder(View itemView) {
            super(itemView);




            tv_name=itemView.findViewById(R.id.textcat);

          final Context newCon=itemView.getContext();




            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This is the index within the shown list, which may be filtered. With two
                    // matches shown, tapping the second sends 1 even if that name sits later in
                    // allNames.
                    int  pos1=getAdapterPosition();

                    // Play_Ofline builds the audio file path from this text, so it must match the
                    // file name without ".mp3".
                    String text2=(String) tv_name.getText();
                    Intent intent=new Intent(newCon,Play_Ofline.class);


                    intent.putExtra("pos1",pos1);
                    intent.putExtra("text2",text2);

                    newCon.startActivity(intent);

                }
            });

        }
    }
}
