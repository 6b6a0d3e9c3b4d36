package com.mivorio.dev553226.app520222;

import android.view.View;

final class ViewFinder
{
    private ViewFinder()
    {
    }

    /**
     * The view with the given id in the tree under view (view itself included), or null.
     */
    static View findView(View view, int id)
    {
        return view.findViewById(id);
    }
}
