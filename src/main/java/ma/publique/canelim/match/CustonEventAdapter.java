/*
 * Shows one row per player name, each paired with the icon at the same position in a parallel list
 * of drawable resource ids. The row count comes from the players list given to ArrayAdapter, so
 * imageId needs at least as many entries.
 */
package ma.publique.canelim.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ma.publique.canelim.R;

public class CustonEventAdapter extends ArrayAdapter<String> {
    private List<Integer> imageId;
    private List<String> playerName;
    private Context context;
    public CustonEventAdapter(Context context,List<Integer> imageId,List<String> players) {
        super(context, R.layout.item_event_match, players);
        this.context=context;
        this.playerName=players;
        this.imageId=imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view argument is not used.
        View rowView=inflater.inflate(R.layout.item_event_match, parent, false);
        ImageView imageView= (ImageView) rowView.findViewById(R.id.typecarte1);
        TextView joueur= (TextView) rowView.findViewById(R.id.joueur1);
        imageView.setImageResource(imageId.get(position));
        joueur.setText(playerName.get(position));

        return rowView;
    }
}
