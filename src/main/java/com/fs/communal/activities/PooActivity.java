/*
 * Shows a route's collection points one per pager page and lets the user mark each point as
 * collected (status 1) or not collected (status 2, with a note and an optional photo document).
 * The static list cps must be set before the activity starts: onCreate counts its statuses, and
 * each fragment reads and writes its entry at index pageNumber - 1. Static maps keyed by the
 * 1-based page number link the fragments to openCloseMenu, and static fields such as input,
 * documents, path and description_flota_id carry results from onActivityResult into the open note
 * dialog. A status change updates the in-memory point, then a worker thread writes it to the local
 * database and sends it over ClientTCP through SendStatus.
 */
package com.fs.communal.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fs.slideActivity.MenuController;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.db.Collection_Points;
import com.renvanix.db.Containers;
import com.renvanix.db.DataSource;
import com.renvanix.db.Documents;
import com.renvanix.db.Route_Collection_Point;
import com.renvanix.documents.DocumentsAdapter;
import com.renvanix.documents.DocumentsBean;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.poo.ContainerRowBean;
import com.renvanix.poo.PooAdapter;
import com.renvanix.poo.PooContainerAdapter;
import com.renvanix.poo.PooRowBean;
import com.renvanix.poo.ViewPager2;
import com.renvanix.widgets.MsgBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity's state is static so that the static nested fragment and the static helper methods
 * can reach it. That state outlives an activity instance, so onCreate resets the maps and
 * counters.
 */
@SuppressLint("OnClick")
public class PooActivity extends FragmentActivity
{

	/**
	 * Static so that the fragment's onCreateView can call getCount when it decides which arrow
	 * buttons to show.
	 */
	static SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Pager items are 0-based, while the map keys and fragment page numbers are 1-based, so item i
	 * belongs to page i + 1.
	 */
	public static ViewPager2 mViewPager;

	/**
	 * Each page's onCreateView fills these maps. When a page is created again, it overwrites its
	 * own entry.
	 */
	static HashMap<Integer, RelativeLayout> layouts = new HashMap<>();
	static HashMap<Integer, ListView> listMenus = new HashMap<>();
	static HashMap<Integer, TextView> appNames = new HashMap<>();
	/**
	 * Holds the slide menu flag that openCloseMenu flips for each page.
	 */
	static HashMap<Integer, Boolean> opens = new HashMap<>();
	static HashMap<Integer, View> views = new HashMap<>();

	private static final int CHOOSE_DOC_TYPE = 2;
	/**
	 * Request code for PhotoActivity. Request code 0 is used for NotesActivity.
	 */
	public final static int TAKE_PHOTO = 1;
	public static List<Containers> cs;
	/**
	 * Index i is pager item i. A null list makes onCreate throw at the counting loop.
	 */
	public static List<Collection_Points> cps;

	/**
	 * These counts feed the labels: to do = size - done - undone. For example, 10 points with 3
	 * done and 2 not done leave 5.
	 */
	public static int doneCount = 0;
	public static int unDoneCount = 0;

	/**
	 * The note id returned by NotesActivity under "id". It is sent with a status 2 change and then
	 * reset to 0 by the sending thread.
	 */
	public static int description_flota_id;

	/**
	 * The photo path copied from PhotoActivity.currentPhotoPath after TAKE_PHOTO. Null means no
	 * photo is attached to the next note.
	 */
	public static String path;
	/**
	 * Set to -1 when a photo arrives, and passed to Documents.create as the document type.
	 */
	static int typeId;

	/**
	 * Holds the created document only briefly in the note dialog's OK handler. The Cancel handler
	 * deletes it if it is still set.
	 */
	static Documents uploadingDocument;

	/**
	 * The note text view in the reject dialog. It is static so onActivityResult can write the
	 * chosen note text into it.
	 */
	public static TextView input;

	/**
	 * The preview list and adapter for the reject dialog. They are recreated for each dialog, and
	 * a photo result replaces their contents.
	 */
	static List<DocumentsBean> documents;
	static DocumentsAdapter adapter;

	/**
	 * The top bar buttons. Their labels are refreshed in getPageTitle and after a status change on
	 * the last page.
	 */
	static Button actualPage;
	static Button completeButton;
	static Button uncompleteButton;
	/**
	 * Captured from Config.appContext when the class loads, and used by openCloseMenu for
	 * MenuController calls.
	 */
	private static Context context = Config.appContext;
	/**
	 * The 0-based pager item to show when the activity opens. Zero leaves the pager on the first
	 * point.
	 */
	public static int initPageSeq = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poo);

		// Built before the pager gets it. Its getCount reads cps, so cps must already be set.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		Helper.setLandscapeOrientation(this);

		mViewPager = (ViewPager2) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		actualPage = (Button) findViewById(R.id.actualPage);

		// Clearing and zeroing is needed because these fields survive from a previous instance.
		// Without it, the counts below would add to old totals.
		views.clear();
		layouts.clear();
		listMenus.clear();
		appNames.clear();
		opens.clear();
		doneCount = 0;
		unDoneCount = 0;

		completeButton = (Button) findViewById(R.id.completeButton);
		uncompleteButton = (Button) findViewById(R.id.uncompleteButton);
		actualPage = (Button) findViewById(R.id.actualPage);

		// The three top bar buttons open the same point list with a different "tab" extra:
		// complete, uncomplete or all.
		completeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(Config.appContext, PooPointsActivity.class);
				intent.putExtra("tab", "complete");
				startActivity(intent);
			}
		});

		uncompleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(Config.appContext, PooPointsActivity.class);
				intent.putExtra("tab", "uncomplete");
				startActivity(intent);
			}
		});

		actualPage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				Intent intent = new Intent(Config.appContext, PooPointsActivity.class);
				intent.putExtra("tab", "all");
				startActivity(intent);
			}
		});

		// Status 1 counts as done and status 2 as not done. Any other status, such as 0, counts in
		// neither. For statuses [1, 0, 2, 1], done is 2 and undone is 1, which leaves 1 to do.
		for (final Collection_Points element : cps)
		{
			if (element._status_id == 1)
			{
				doneCount++;
			}
			else if (element._status_id == 2)
			{
				unDoneCount++;
			}
		}
		// Runs after setAdapter so the requested item exists in the pager.
		if (initPageSeq != 0)
		{
			mViewPager.setCurrentItem(initPageSeq);
		}
	}

	/**
	 * Creates one fragment per collection point. getPageTitle also refreshes the activity title
	 * and the top bar labels whenever the pager asks for a title.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter
	{

		public SectionsPagerAdapter(final FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(final int position)
		{
			// Stores a 1-based section number, so position 0 becomes page 1.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount()
		{
			return cps.size();
		}

		@Override
		public CharSequence getPageTitle(final int position)
		{
			Locale locale = Locale.getDefault();
			// OpenIfClose ignores position and uses the pager's current item, so the title follows
			// the visible page.
			OpenIfClose(position);

			// The label uses the current item + 1. Item 4 of 12 shows 5/12.
			actualPage.setText("Punkt: " + (mViewPager.getCurrentItem() + 1) + "/" + getCount());
			completeButton.setText("Zrealizowane: " + doneCount + "/" + getCount());
			uncompleteButton.setText("Do realizacji: " + (getCount() - doneCount - unDoneCount));
			String title = null;
			// Only positions 0 to 2 have titles. Any later position returns null.
			switch (position)
			{
				case 0:
					title = getString(R.string.title_section1).toUpperCase(locale);
					break;
				case 1:
					title = getString(R.string.title_section2).toUpperCase(locale);
					break;
				case 2:
					title = getString(R.string.title_section3).toUpperCase(locale);
					break;
			}
			return title;
		}
	}

	/**
	 * Builds the page for one collection point: its detail rows, its container list with the total
	 * count, the navigation arrows and the collected / not collected actions. It reads and updates
	 * cps and the activity's static fields directly.
	 */
	public static class DummySectionFragment extends Fragment
	{

		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String ICON = "icon";
		public static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * The reject note dialog. A configuration change dismisses it.
		 */
		AlertDialog alert = null;

		@Override
		public void onConfigurationChanged(final Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
			if (alert != null)
			{
				alert.dismiss();
			}
		}

		/**
		 * pageNumber is 1-based, so the point for this page is always cps.get(pageNumber - 1).
		 */
		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{

			final View rootView = inflater.inflate(R.layout.activity_poo_container, container, false);
			// The home button is handled in onOptionsItemSelected, which calls onBackPressed.
			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);

			final int pageNumber = getArguments().getInt(ARG_SECTION_NUMBER);

			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layoutToMove);
			// The sliding panel starts pushed right by 90% of the screen width. On a 1280 px wide
			// screen, that is a left margin of 1152. Its tag "0" is passed into every container
			// row.
			double left = Helper.getDimensionScreen().x * 0.9;
			int x = (int) left;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout.getLayoutParams());
			params.setMargins(x, 0, 0, 0);
			layout.setTag("0");
			layout.setLayoutParams(params);

			ListView listMenu = (ListView) rootView.findViewById(R.id.listMenu);

			// Six label/value rows taken from this page's point.
			List<PooRowBean> objects = new ArrayList<>();
			objects.add(new PooRowBean("Adres", cps.get(pageNumber - 1).adres));
			objects.add(new PooRowBean("Nazwa", cps.get(pageNumber - 1).nazwa));
			objects.add(new PooRowBean("Właściciel", cps.get(pageNumber - 1).owner));
			objects.add(new PooRowBean("Numer systemowy", cps.get(pageNumber - 1).system_nr));
			objects.add(new PooRowBean("Numer zewnętrzny", cps.get(pageNumber - 1).collection_point_outside_id));
			objects.add(new PooRowBean("Opis", cps.get(pageNumber - 1).description));
			PooAdapter pooAdapter = new PooAdapter(getActivity(), R.layout.activity_poo_row, objects);

			listMenu.setAdapter(pooAdapter);

			TextView appName = (TextView) rootView.findViewById(R.id.appName);
			// Hidden at first. MenuController.open and close receive it together with the panel.
			appName.setVisibility(View.INVISIBLE);
			ImageButton menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
			// openCloseMenu reads this tag back to find the map key for the page.
			menuButton.setTag(pageNumber);
			// The static maps are keyed by pageNumber, and openCloseMenu finds them again through the menu
			// button's tag. After these lines the open flag for pageNumber is always true.
			opens.put(pageNumber, false);
			views.put(pageNumber, rootView);
			listMenus.put(pageNumber, listMenu);
			layouts.put(pageNumber, layout);
			appNames.put(pageNumber, appName);
			if (!opens.get(pageNumber))
			{
				opens.put(pageNumber, true);
			}

			ImageButton leftButton = (ImageButton) rootView.findViewById(R.id.imageButtonLeft);
			ImageButton rightButton = (ImageButton) rootView.findViewById(R.id.imageButtonRight);

			// The first page hides the left arrow and the last page hides the right arrow. With a
			// single point, both are hidden.
			leftButton.setVisibility((pageNumber == 1) ? View.GONE : View.VISIBLE);
			rightButton.setVisibility((pageNumber == mSectionsPagerAdapter.getCount()) ? View.GONE : View.VISIBLE);
			if (pageNumber == mSectionsPagerAdapter.getCount())
			{
				System.out.println("dupa");
			}

			// The pager uses 0-based items. pageNumber - 2 is the previous page and pageNumber is the next one;
			// for pageNumber = 3 those are items 1 and 3.
			leftButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					mViewPager.setCurrentItem(pageNumber - 2, true);
				}
			});

			rightButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					mViewPager.setCurrentItem(pageNumber, true);
				}
			});

			ListView containerList = (ListView) rootView.findViewById(R.id.ContainerListView);

			List<ContainerRowBean> containerRows = new ArrayList<>();

			// Loads the containers belonging to this point's collection_point_id.
			List<Containers> pointContainers = Containers.GetContainers(cps.get(pageNumber - 1).collection_point_id);
			int containersCount = 0;
			for (final Containers pointContainer : pointContainers)
			{
				// Each row shows the waste type name and code, the container name, the type
				// description and name, the quantity with an "x" suffix (such as "3x"), and the
				// capacity joined to its unit with a space.
				containerRows.add(new ContainerRowBean(pointContainer._wasteTypes.name, pointContainer._wasteTypes.code, pointContainer.name, pointContainer._container_Types.description,
						pointContainer._container_Types.name, String.valueOf(pointContainer.quantity) + "x", pointContainer._container_Types.capacity + " " + pointContainer._container_Types.capacity_unit, layout.getTag()));

				// A quantity that throws while converting is left out of the total, and no error
				// is raised.
				try
				{
					containersCount += Integer.valueOf(pointContainer.quantity);
				}
				catch (Exception e)
				{

				}

			}
			appName.setText("Ilość pojemników w punkcie: " + String.valueOf(containersCount));
			PooContainerAdapter containerAdapter = new PooContainerAdapter(getActivity(), R.layout.activity_poo_container_row, containerRows);
			containerList.setAdapter(containerAdapter);

			// A tap on any container row toggles the slide menu. openCloseMenu acts on the pager's
			// current page, not on this fragment's page number.
			containerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
				{
					openCloseMenu(rootView);
				}
			});

			// The uncompleted layout holds the action buttons and the completed layout holds the
			// result banner. Each decision swaps which of the two is visible.
			final LinearLayout uncompletedLayout = (LinearLayout) rootView.findViewById(R.id.textUncompleted);
			final LinearLayout completedLayout = (LinearLayout) rootView.findViewById(R.id.textCompleted);

			Button completeButton = (Button) rootView.findViewById(R.id.buttonCompleted);
			Button unCompleteButton = (Button) rootView.findViewById(R.id.buttonUncompleted);

			// Asks for confirmation first. Only OK marks the point as collected.
			completeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MsgBox msgBox = MsgBox.makeText("Czy chcesz zatwierdzić odbiór odpadów?", "");
					msgBox.setPositiveButton(Config.appContext.getString(R.string.ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(final DialogInterface dialog, final int which)
						{
							// The banner changes at once, before the background send has run.
							uncompletedLayout.setVisibility(View.INVISIBLE);
							completedLayout.setVisibility(View.VISIBLE);

							TextView TextCompleted = (TextView) rootView.findViewById(R.id.TextComplete);
							TextCompleted.setText("Punkt zrealizowany");
							TextCompleted.setBackgroundColor(getResources().getColor(R.color.completePOO));

							// The database write and TCP send in SendStatus run off the UI thread.
							// Description id 0 means no note is attached.
							Thread th = new Thread(new Runnable()
							{
								public void run()
								{
									cps.get(pageNumber - 1)._route_collection_point.status_id = 1;
									cps.get(pageNumber - 1)._status_id = 1;

									SendStatus(String.valueOf(cps.get(pageNumber - 1)._route_collection_point_id), "1", 0);
								}
							}, "Sending status");
							th.start();

							doneCount++;
							// Also set on the UI thread, so the title and counts agree even before
							// the worker thread runs.
							cps.get(pageNumber - 1)._status_id = 1;

							// pageNumber is the 0-based index of the next item, so this moves
							// forward one page. On the last page there is no next item, so the top
							// bar labels are updated here instead.
							if (pageNumber != cps.size())
							{
								mViewPager.setCurrentItem(pageNumber, true);
							}
							else
							{
								PooActivity.completeButton.setText("Zrealizowane " + doneCount + "/" + cps.size());
								uncompleteButton.setText("Do realizacji " + (cps.size() - doneCount - unDoneCount));
							}

							// Each dialog button resets BaseActivity.msgBoxStatic to null.
							BaseActivity.msgBoxStatic = null;

						}
					});
					msgBox.setNegativeButton(Config.appContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(final DialogInterface dialog, final int which)
						{
							BaseActivity.msgBoxStatic = null;

						}
					});
					msgBox.show();

				}
			});

			// A first dialog leads to NotesActivity and then to a dialog where the note and an
			// optional photo preview are confirmed.
			unCompleteButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{
					MsgBox msgBox = MsgBox.makeText("Notatka", Config.appContext.getString(R.string.rejectPOO));
					msgBox.setPositiveButton(Config.appContext.getString(R.string.ok), new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, final int which)
						{
							Intent intent = new Intent(Config.getVisibleActivity(), NotesActivity.class);
							// The result of request 0 reaches the visible activity's
							// onActivityResult, which sets description_flota_id and fills input.
							Config.getVisibleActivity().startActivityForResult(intent, 0);

							BaseActivity.msgBoxStatic = null;

							AlertDialog.Builder builder = new AlertDialog.Builder(Config.getVisibleActivity());
							builder.setTitle("Notatka");
							LinearLayout objectLayout = new LinearLayout(Config.getVisibleActivity());
							objectLayout.setOrientation(LinearLayout.VERTICAL);

							View view = Config.getVisibleActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);

							builder.setCustomTitle(view);

							input = new TextView(Config.getVisibleActivity());
							input.setTextSize(20);

							LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							llp.setMargins(10, 10, 10, 10);
							input.setLayoutParams(llp);

							objectLayout.addView(input);

							// A fresh list for each dialog. onActivityResult fills it after a
							// photo, so a photo taken before this dialog exists has no list to go
							// into.
							documents = new ArrayList<>();
							adapter = new DocumentsAdapter(Config.getVisibleActivity(), 0, documents);
							adapter.setNotifyOnChange(true);

							ListView listView = new ListView(Config.getVisibleActivity());

							listView.setAdapter(adapter);

							objectLayout.addView(listView);

							builder.setView(objectLayout);

							alert = builder.create();

							builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(final DialogInterface dialog, final int which)
								{
									// Appends the note with a space: "Gate" and "closed" give
									// "Gate closed". A null description becomes the text "null" in
									// front.
									String noteText = input.getText().toString();
									String description = cps.get(pageNumber - 1).description;
									cps.get(pageNumber - 1).description = description + " " + noteText;

									uncompletedLayout.setVisibility(View.INVISIBLE);
									completedLayout.setVisibility(View.VISIBLE);
									TextView TextCompleted = (TextView) rootView.findViewById(R.id.TextComplete);
									TextCompleted.setText("Punkt niezrealizowany");
									TextCompleted.setBackgroundColor(Color.RED);

									// Sends status 2 with the chosen note id, then clears it so
									// the next rejection without a picked note sends 0.
									Thread th = new Thread(new Runnable()
									{
										public void run()
										{
											cps.get(pageNumber - 1)._route_collection_point.status_id = 2;
											cps.get(pageNumber - 1)._status_id = 2;

											SendStatus(String.valueOf(cps.get(pageNumber - 1)._route_collection_point_id), "2", description_flota_id);
											description_flota_id = 0;

										}
									}, "Sending status and note");
									th.start();
									unDoneCount++;

									// path is only set once a photo has been taken through
									// TAKE_PHOTO. The new document's id is kept in doc_id so the
									// note image can open it later. Both are cleared then, so the
									// next note neither reuses the photo nor deletes its document.
									if (path != null)
									{
										// The address comes from the pager's current item, while
										// the route point id comes from this page's point.
										uploadingDocument = Documents.create(path, typeId, cps.get(mViewPager.getCurrentItem()).adres, cps.get(pageNumber - 1)._route_collection_point_id, (String) input.getText());
										cps.get(pageNumber - 1).doc_id = uploadingDocument.id;
										uploadingDocument = null;
										path = null;
									}

									// Stores the point's changed description and doc_id in the
									// local database.
									DataSource<Collection_Points> ds = new DataSource<>(Collection_Points.class);
									ds.update(cps.get(pageNumber - 1));

									// Shows the note image. A tap on it opens the document
									// referenced by doc_id.
									ImageView image = (ImageView) rootView.findViewById(R.id.docNoteImage);
									image.setVisibility(View.VISIBLE);
									image.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(final View v)
										{
											ShowImage(cps.get(pageNumber - 1).doc_id);
										}
									});

									PooActivity.completeButton.setText("Zrealizowane " + doneCount + "/" + cps.size());
									uncompleteButton.setText("Do realizacji " + (cps.size() - doneCount - unDoneCount));

									BaseActivity.msgBoxStatic = null;
								}
							});
							builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(final DialogInterface dialog, final int which)
								{
									// Cancel removes the photo file and any created document, then
									// clears path so the next note starts without a photo.
									PhotoActivity.galleryDeletePic(path);
									DataSource<Documents> dataSource = new DataSource<>(Documents.class);
									if (uploadingDocument != null)
									{
										dataSource.delete(uploadingDocument);
									}
									uploadingDocument = null;
									path = null;
									dialog.cancel();
								}
							});

							builder.show();

						}
					});
					msgBox.setNegativeButton(Config.appContext.getString(R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(final DialogInterface dialog, final int which)
						{
							BaseActivity.msgBoxStatic = null;
						}
					});
					msgBox.show();

				}
			});

			// Restores the result for points that already have a status. Status 2 gets a red
			// banner, plus the note image if doc_id is positive. Status 1 keeps the banner as the
			// layout defines it.
			if (cps.get(pageNumber - 1)._status_id != 0)
			{
				uncompletedLayout.setVisibility(View.INVISIBLE);
				completedLayout.setVisibility(View.VISIBLE);
				if (cps.get(pageNumber - 1)._status_id == 2)
				{
					TextView TextCompleted = (TextView) rootView.findViewById(R.id.TextComplete);
					TextCompleted.setText("Punkt niezrealizowany");
					TextCompleted.setBackgroundColor(Color.RED);

					if (cps.get(pageNumber - 1).doc_id > 0)
					{
						ImageView image = (ImageView) rootView.findViewById(R.id.docNoteImage);
						image.setVisibility(View.VISIBLE);
						image.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(final View v)
							{
								ShowImage(cps.get(pageNumber - 1).doc_id);
							}
						});
					}
				}
			}
			return rootView;
		}
	}

	/**
	 * Only RESULT_OK results are handled. Request 0 needs input to exist, and TAKE_PHOTO needs
	 * documents and adapter to exist. Both are created by the reject dialog.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 0:
					description_flota_id = data.getIntExtra("id", 0);

					String descriptionText = data.getStringExtra("descriptionText");
					input.setText(descriptionText);
					break;
				case TAKE_PHOTO:
					// The document type is reset in two places: the shared current type and
					// typeId.
					DocumentTypesActivity.currentDocTypeId = -1;
					typeId = -1;
					path = PhotoActivity.currentPhotoPath;
					// Builds a preview document without inserting it. It replaces any earlier
					// preview in the dialog's list.
					Documents preview = Documents.createNotInsert(path, typeId, cps.get(mViewPager.getCurrentItem()).adres, 0);
					documents.clear();
					documents.add(new DocumentsBean(preview));
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this activity as the visible one. Dialogs, ShowImage and NotesActivity
		// launches start from it.
		Config.setVisibleActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.poo, menu);
		return true;
	}

	/**
	 * A click handler that takes a View. It starts PhotoActivity and expects the result under
	 * TAKE_PHOTO.
	 */
	public void NotePhoto(final View view)
	{

		Intent photoIntent = new Intent(Config.getVisibleActivity(), PhotoActivity.class);
		startActivityForResult(photoIntent, TAKE_PHOTO);
	}

	/**
	 * Updates the local route point row, then sends SEND_POO_STATUS with the parameters in this
	 * order: id, time, status, description id. Any exception is swallowed, so a failed database
	 * write also skips the send. It is called from worker threads.
	 */
	static void SendStatus(final String route_collection_point_id, final String status_id, final int descriptionId)
	{

		try
		{
			List<String> params = new ArrayList<>();
			params.add(route_collection_point_id);
			// The current time is read separately for the message and for change_date, so the two
			// strings can differ.
			params.add(Config.GetCurrentTimeString());
			params.add(status_id);
			params.add(String.valueOf(descriptionId));

			DataSource<Route_Collection_Point> dataSource = new DataSource<>(Config.appContext, Route_Collection_Point.class);
			ContentValues cv = new ContentValues();
			cv.put("status_id", status_id);
			cv.put("change_date", Config.GetCurrentTimeString());
			cv.put("description_id", descriptionId);

			// The where clause is built by concatenation: id "57" gives "id = 57".
			int rowsUpdated = dataSource.update(cv, "id = " + route_collection_point_id);
			Log.d("SQLiteLog", String.valueOf(rowsUpdated));

			ClientTCP.getInstance().send("SEND_POO_STATUS", params, true);
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Home goes back through onBackPressed, and the two other items open their activities. Every
	 * path still calls super.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Handle action bar item clicks here.
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.ripokBar:

				Intent intent = new Intent(this, RipokActivity.class);
				startActivity(intent);
				break;

			case R.id.DisplayRipokBar:
				Intent intent2 = new Intent(this, DisplayRipoksActivity.class);
				startActivity(intent2);
				break;

			default:

				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Ignores which page the given view belongs to. It takes the current item + 1 (item 2 gives
	 * key 3), reads the menu button's tag, and flips that page's flag. Because onCreateView leaves
	 * the flag true, the first tap on a page calls close.
	 */
	public static void openCloseMenu(final View view)
	{
		final ImageButton button = (ImageButton) views.get(mViewPager.getCurrentItem() + 1).findViewById(R.id.menuButton);
		final int pos = Integer.valueOf(button.getTag().toString());
		if (!opens.get(pos))
		{
			opens.put(pos, true);
			MenuController.open(context, layouts.get(pos), appNames.get(pos));
			MenuController.closeKeyboard(context, view);
		}
		else
		{
			opens.put(pos, false);
			MenuController.close(context, layouts.get(pos), appNames.get(pos));
			MenuController.closeKeyboard(context, view);
		}

	}

	/**
	 * Loads the document by id and hands it to DocumentViewActivity through a static setter before
	 * starting it from the visible activity.
	 */
	public static void ShowImage(final int id)
	{
		Documents doc = (Documents) new DataSource<>(Documents.class).getById(id);

		DocumentViewActivity.setDocument(doc);
		Intent intent = new Intent(Config.getVisibleActivity(), DocumentViewActivity.class);

		Config.getVisibleActivity().startActivity(intent);
	}

	/**
	 * Ignores pos. It sets the title to the current point's address plus a suffix for status 0, 1
	 * or 2. Any other status gets the unknown-status text in place of the suffix.
	 */
	public void OpenIfClose(final int pos)
	{

		if (cps != null && cps.size() > 0)
		{
			String status = "nieznany status";
			if (cps.get(mViewPager.getCurrentItem())._status_id == 1)
				status = " / punkt zrealizowany";
			else if (cps.get(mViewPager.getCurrentItem())._status_id == 0)
				status = " / punkt do realizacji";
			else if (cps.get(mViewPager.getCurrentItem())._status_id == 2) status = " / punkt niezrealizowany";

			setTitle(cps.get(mViewPager.getCurrentItem()).adres + status);

		}
	}

	/**
	 * Finishes through super, then reopens the point list on its "all" tab.
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that list if one is on the back
	 * stack.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent intent = new Intent(Config.appContext, PooPointsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("tab", "all");

		startActivity(intent);

	}
}
