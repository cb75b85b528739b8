/*
 * Listens for clicks on the delete checkbox of the removal dialog opened from the failed-download
 * menu. On each click it sets the box to the checked state it already reports.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.view.View;

class FailedDeleteCheckboxListener implements View.OnClickListener
{
  final FailedDownloadMenuClickListener owner;

  FailedDeleteCheckboxListener( FailedDownloadMenuClickListener ownref )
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
