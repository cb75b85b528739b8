package com.galsaza.downloadspeedbooster.Fragment;

import android.content.Intent;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

/**
 * Runs when the user confirms removal of a finished download.
 */
class DeleteConfirmCallback extends MaterialDialog.ButtonCallback
{
  final DownloadMenuClickListener owner;

  DeleteConfirmCallback( DownloadMenuClickListener ownref )
  {
    owner = ownref;
  }
  @Override
  public void onPositive( MaterialDialog dialog )
  {
    Log.d( owner.owner.adapter.tag , "deleted file: " + owner.owner.item.getLabel( ) );

    // The file on disk is deleted only when the delete box is ticked; otherwise just the record
    // and list entry go.
    if ( owner.owner.adapter.isDeleteChecked( ) )
    {
      owner.owner.adapter.database.deleteTask( owner.owner.item.getIndex( ) );

      // Also delete the file itself from storage.
      File path_to_file = new File( owner.owner.item.getFolder( ) , owner.owner.item.getLabel( ) );

      if ( path_to_file.exists( ) )
      {
        path_to_file.delete( );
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
