/*
 * Listens for clicks on the delete checkbox that the remove dialog stores on the adapter. On each
 * click it sets the box to the checked state it already reports.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class DeleteCheckboxListener implements View.OnClickListener
{
  final DownloadMenuClickListener owner;

  DeleteCheckboxListener( DownloadMenuClickListener ownref )
  {
    owner = ownref;
  }

  @Override
  public void onClick( View v )
  {
    if ( owner.owner.adapter.deleteCheckBox.isChecked( ) )
    {
      owner.owner.adapter.deleteCheckBox.setChecked( true );

    }
    else
    {
      owner.owner.adapter.deleteCheckBox.setChecked( false );
    }
  }

}
