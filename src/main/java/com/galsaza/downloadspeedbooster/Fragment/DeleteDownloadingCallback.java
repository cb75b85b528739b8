package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * Confirms removal of an unfinished download, whose data lives in a file ending in ".downloading".
 */
class DeleteDownloadingCallback extends MaterialDialog.ButtonCallback
{
  final FailedDownloadMenuClickListener owner;

  DeleteDownloadingCallback( FailedDownloadMenuClickListener ownref )
  {
    owner = ownref;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    // The partial file is deleted only when the delete box is ticked; otherwise only the record
    // is dropped.
    if ( owner.owner.adapter.isDeleteChecked( ) )
    {
      owner.owner.adapter.database.deleteTask( owner.owner.item.getIndex( ) );

      // Also delete the partial download file
      File mFile = new File( owner.owner.item.getFolder( ) , owner.owner.item.getLabel( ) + ".downloading" );
      if ( mFile.exists( ) )
      {
        mFile.delete( );
      }
      owner.owner.adapter.removeItem( owner.owner.item );
    }
    else
    {
      owner.owner.adapter.database.deleteTask( owner.owner.item.getIndex( ) );

      owner.owner.adapter.removeItem( owner.owner.item );
    }

    // Type 12 goes out once the removal is confirmed; the all tab drops the row.
    Intent intent = new Intent( "com.galsaza.downloadspeedbooster.ACTION_UPDATE" );
    intent.putExtra( "type" , 12 );
    intent.putExtra( "url" , owner.owner.item.getSource( ) );
    intent.putExtra( "path" , owner.owner.item.getFolder( ) );
    intent.putExtra( "name" , owner.owner.item.getLabel( ) );

    owner.owner.adapter.context.sendBroadcast( intent );

    super.onPositive( dialog );
  }
  @Override
  public void onNegative( MaterialDialog dialog )
  {
    super.onNegative( dialog );
  }
}
