/*
 * Shows uploaded answer photos in a horizontal list beside a take-photo or mark button. Data comes
 * in two ways. The PicUploader.UploadListener callback onComplete reads an UploadPictureInfo,
 * merges its two picture groups, then runs refreshPhotoLayout and updateListVisibility to
 * rearrange the button and list. setImageData instead loads a single group. imageItems is kept in
 * step with the adapter's items, so a tapped position opens ExamImageActivity at the matching
 * image. onFinishInflate must run before any other call, since the methods use the views it looks
 * up; setPageMode, setHomeworkInfo and setAnchorView store state read later by layout and click
 * handling.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.activity.errorbook.MarkErrorQuestionActivity;
import com.sybelio.studycraft.activity.faqs.TakePhotosActivity;
import com.sybelio.studycraft.adapter.PhotoGridAdapter;
import com.sybelio.studycraft.api.UploadPictureInfo;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.PicUploader;
import com.sybelio.studycraft.image.ExamImageActivity;
import com.sybelio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomPhotoLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		PicUploader.UploadListener {
	private View bottomLayout;
	private View lineView;
	private View takePhotoView;
	private TextView takePhotoText;
	private HorizontalListView photoListView;
	private PhotoGridAdapter photoAdapter;
	private View anchorView;
	/**
	 * One of MODE_NONE, MODE_VIEW or MODE_EDIT; it decides the layout when there are no photos,
	 * the button label and the day-mode background.
	 */
	private int pageMode = MODE_NONE;
	private UploadPictureInfo.PictureGroup firstPhotoGroup;
	private UploadPictureInfo.PictureGroup secondPhotoGroup;
	/**
	 * Pager items for the image viewer, filled in the same order as the adapter's pictures so a
	 * list position indexes the same image.
	 */
	private ArrayList<ExamImageActivity.ImagePagerItem> imageItems = new ArrayList<ExamImageActivity.ImagePagerItem>();
	/**
	 * Keyed by the msg string and the question ids passed to onComplete; set to true when photos
	 * exist and false otherwise, and posted whole with ANSWER_PHOTOS_STATE_CHANGED.
	 */
	private Map<String,Boolean> selectionStates = new HashMap<String, Boolean>();

	/**
	 * Button position from the server: BUTTON_POS_INVISIBLE hides the take-photo view, and
	 * BUTTON_POS_SECOND keeps it right-aligned when the list is empty.
	 */
	private int photoLimit = BUTTON_POS_SECOND;
	/**
	 * Button type: BUTTON_TYPE_UPLOAD opens the camera screen and other values open the
	 * error-marking screen; stays 0 until onComplete or setImageData sets it.
	 */
	private int uploadMode = 0;
	private String homeworkId = "";
	private String homeworkIndex = "";
	private String questionId = "";
	private String practiceType = "";
	/**
	 * Passed to the image viewer as its delete flag; setImageData sets it to false and nothing
	 * here sets it back.
	 */
	private boolean canDelete = true;

	public static final int MODE_NONE = 0;

	public static final int MODE_VIEW = 1;

	public static final int MODE_EDIT = 2;

	// 按钮全部不显示
	private static final int BUTTON_POS_INVISIBLE = 0;

	private static final int BUTTON_POS_FIRST = 1;

	private static final int BUTTON_POS_SECOND = 2;

	// 上传答案
	private static final int BUTTON_TYPE_UPLOAD = 1;

	// 改错
	private static final int BUTTON_TYPE_MARK = 2;
	
	private static final int BUTTON_TYPE_MARK_OVER = 3;

	public BottomPhotoLayout(Context context) {
		super(context);
	}

	public BottomPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each of these ids must exist in the inflated layout, since later methods use these
		// fields without null checks.
		bottomLayout = findViewById(R.id.bottom_photo_layout);
		lineView = findViewById(R.id.line_view);
		takePhotoView = findViewById(R.id.take_photo);
		takePhotoText = (TextView) findViewById(R.id.take_photo_text);
		photoListView = (HorizontalListView) findViewById(R.id.h_listview);

		takePhotoView.setOnClickListener(this);

		photoAdapter = new PhotoGridAdapter(getContext());
		photoListView.setListAdapter(photoAdapter);
		photoListView.setOnItemClickListener(this);
	}

	public void setPageMode(int mode) {
		this.pageMode = mode;
	}
	
	public void setHomeworkInfo(String homeworkId, String homeworkIndex, String questionId, String practiceType) {
		this.homeworkId = homeworkId;
		this.homeworkIndex = homeworkIndex;
		this.questionId = questionId;
		this.practiceType = practiceType;
	}

	public void setAnchorView(View view) {
		this.anchorView = view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			// Upload mode starts the camera screen for a result with request code 110; the context
			// must be an Activity for the cast to succeed.
			if (uploadMode == BUTTON_TYPE_UPLOAD) {
				Intent intent = new Intent(getContext(), TakePhotosActivity.class);
				intent.putExtra("is_from_homework", true);
		        ((Activity)getContext()).startActivityForResult(intent, 110);
			} else {
				openMarkErrorQuestion();
			}
			break;
		// Clicks on the whole layout, which updateTakePhotoButton registers in the mark modes,
		// also open the error-marking screen.
		default:
			openMarkErrorQuestion();
			break;
		}
		
	}
	
	/**
	 * Sends the fields stored by setHomeworkInfo; they are empty strings if it was never called.
	 */
	private void openMarkErrorQuestion() {
        Intent intent = new Intent(getContext(), MarkErrorQuestionActivity.class);
        intent.putExtra("key_homework_id", homeworkId);
        intent.putExtra("key_homework_index", homeworkIndex);
        intent.putExtra("key_question_id", questionId);
        intent.putExtra("key_practice_type", practiceType);
		((Activity) getContext()).startActivity(intent);		
	}

	@Override
	public void onComplete(boolean success, Object result, String msg) {
		// A null result hides the whole view; a result that is not an UploadPictureInfo only
		// clears imageItems.
		if (result != null) {
			imageItems.clear();
			List<UploadPictureInfo.PictureItem> imageList = new ArrayList<UploadPictureInfo.PictureItem>();
			if (result instanceof UploadPictureInfo) {
				boolean shouldShow = ((UploadPictureInfo) result).isCanUploadPicture();
				photoLimit = ((UploadPictureInfo) result).getButtonPosition();
				uploadMode = ((UploadPictureInfo) result).getButtonType();
				List<String> incorrectQuestions = ((UploadPictureInfo) result).getQuestionIds();
				if (shouldShow) {
					setVisibility(View.VISIBLE);
					firstPhotoGroup = ((UploadPictureInfo) result).getGroup1();
					secondPhotoGroup = ((UploadPictureInfo) result).getGroup2();

					// The first group's pictures go before the second group's in both the adapter
					// list and imageItems, so the positions line up.
					boolean hasFirstData = false;
					if (firstPhotoGroup != null && firstPhotoGroup.getPictures() != null
							&& firstPhotoGroup.getPictures().size() > 0) {
						hasFirstData = true;
						imageList.addAll(firstPhotoGroup.getPictures());
						imageItems.addAll(firstPhotoGroup.getImageItems());
					}

					if (secondPhotoGroup != null && secondPhotoGroup.getPictures() != null
							&& secondPhotoGroup.getPictures().size() > 0) {
						// When both groups have pictures, the adapter gets the index of the first
						// group's last picture; for example, 3 first-group pictures give position
						// 2.
						if (hasFirstData) {
							photoAdapter.setSelectedPosition(firstPhotoGroup.getPictures().size() - 1);
						}
						imageList.addAll(secondPhotoGroup.getPictures());
						imageItems.addAll(secondPhotoGroup.getImageItems());
					}

					photoAdapter.setItems(imageList);
					photoAdapter.notifyDataSetChanged();
					refreshPhotoLayout(incorrectQuestions, msg, success);
				} else {
					setVisibility(View.GONE);
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the pager items and the adapter but leaves the button and visibility as they are.
	 */
	public void clearPhotos() {
		imageItems.clear();
		photoAdapter.clearItems();
	}
	
	@Override
	public void onSuccessWithErrors(Object result, List<String> errorList) {
		
	}

	@Override
	public void onSuccess(Object result) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sends every pager item, the tapped position and this view's on-screen rectangle, so the
		// viewer opens at the tapped image.
		Intent intent = new Intent(getContext(), ExamImageActivity.class);
		Rect frame = new Rect();
		intent.putParcelableArrayListExtra("key_intent_data", imageItems);
		intent.putExtra("smblog.extra.begin_postion", position);
		getGlobalVisibleRect(frame);
		intent.putExtra("smblog.extra.globalvisiblerect", frame);
		intent.putExtra("key_del_need_net", canDelete);
		getContext().startActivity(intent);
	}

	/**
	 * With photos, the list is shown and the button moves to the right edge with padding. With
	 * none, the button stays right-aligned in edit mode or for BUTTON_POS_SECOND, and is otherwise
	 * centred with no background or padding. Each key in msg and incorrectList is marked true or
	 * false, and the map is posted only when success is false.
	 */
	private void updateListVisibility(List<String> incorrectList, String msg, boolean success) {
		if (anchorView != null) {
			LayoutParams lp = (LayoutParams) anchorView.getLayoutParams();
			// Keeps the anchor view above this layout; the empty edit-mode branch clears this rule
			// again with 0.
			lp.addRule(RelativeLayout.ABOVE, getId());
		}

		if (photoAdapter.getCount() > 0) {
			lineView.setVisibility(View.VISIBLE);

			LayoutParams layoutParam = (LayoutParams) takePhotoView.getLayoutParams();
			// Passing 0 removes any centring rule left by the empty-state branch before aligning
			// right.
			layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			photoListView.setVisibility(View.VISIBLE);
			takePhotoView.setBackgroundResource(R.drawable.bottom_photo_selector_bg);
			takePhotoView.setPadding(StringUtils.dipToPx(getContext(), 16), StringUtils.dipToPx(getContext(), 6),
					StringUtils.dipToPx(getContext(), 16), StringUtils.dipToPx(getContext(), 6));
			bottomLayout.requestLayout();
			selectionStates.put(msg, true);
			// incorrectList is iterated without a null check, so it must not be null.
			for (String question : incorrectList) {
				selectionStates.put(question, true);
			}
			if (!success) {
				EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, selectionStates));
			}
		} else {
			if (pageMode == MODE_EDIT || photoLimit == BUTTON_POS_SECOND) {
				if (pageMode == MODE_EDIT) {
					if (anchorView != null) {
						LayoutParams lp = (LayoutParams) anchorView.getLayoutParams();
						lp.addRule(RelativeLayout.ABOVE, 0);
					}
					lineView.setVisibility(View.GONE);
				}
				LayoutParams layoutParam = (LayoutParams) takePhotoView.getLayoutParams();
				layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				photoListView.setVisibility(View.GONE);
				takePhotoView.setBackgroundResource(R.drawable.bottom_photo_selector_bg);
				takePhotoView.setPadding(StringUtils.dipToPx(getContext(), 16), StringUtils.dipToPx(getContext(), 6),
						StringUtils.dipToPx(getContext(), 16), StringUtils.dipToPx(getContext(), 6));
			} else {
				lineView.setVisibility(View.VISIBLE);
				LayoutParams layoutParam = (LayoutParams) takePhotoView.getLayoutParams();
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				photoListView.setVisibility(View.GONE);
				takePhotoView.setBackgroundColor(Color.TRANSPARENT);
				takePhotoView.setPadding(0, 0, 0, 0);
			}
			bottomLayout.requestLayout();
			selectionStates.put(msg, false);
			for (String question : incorrectList) {
				selectionStates.put(question, false);
			}
			if (!success) {
				EventCenter.post(new EventCenter.Event(EventCodes.ANSWER_PHOTOS_STATE_CHANGED, selectionStates));
			}
		}
		
		updateTakePhotoButton();
	}

	/**
	 * Hides the inner strip when neither group exists; otherwise shows it, sets the button's
	 * visibility from photoLimit and hands off to updateListVisibility.
	 */
	private void refreshPhotoLayout(List<String> incorrectList, String msg, boolean success) {
		if (firstPhotoGroup == null && secondPhotoGroup == null) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);

			if (secondPhotoGroup != null) {
				int limit = secondPhotoGroup.getLimit();
				if (firstPhotoGroup != null && firstPhotoGroup.getPictures() != null) {
					// Marks the first group's last picture only while the total is below the first
					// group's size plus the second group's limit; for example, 2 first-group
					// pictures with a limit of 3 mark position 1 until there are 5 items. An empty
					// first group passes -1.
					if (photoAdapter.getCount() < limit + firstPhotoGroup.getPictures().size()) {
						photoAdapter.setSelectedPosition(firstPhotoGroup.getPictures().size() - 1);
					}
				}
			}
			
			if (photoLimit != BUTTON_POS_INVISIBLE) {
				takePhotoView.setVisibility(View.VISIBLE);
			} else {
				takePhotoView.setVisibility(View.GONE);
			}

			updateListVisibility(incorrectList, msg, success);
		}
	}

	/**
	 * Does nothing until onFinishInflate has created the adapter. In day mode, MODE_EDIT uses a
	 * grey strip only when photos exist and a transparent one otherwise.
	 */
	public void applyTheme(boolean isNightMode) {
		if (photoAdapter != null) {
			photoAdapter.setHighlighted(isNightMode);
			if (isNightMode) {
				lineView.setBackgroundColor(0xFF1B1B1B);
				bottomLayout.setBackgroundColor(0xFF3D3D3D);
				takePhotoText.setTextColor(0xFFB8B8B8);
			} else {
				takePhotoText.setTextColor(Color.BLACK);
				switch (pageMode) {
				case MODE_NONE:
				case MODE_VIEW:
					bottomLayout.setBackgroundColor(Color.WHITE);
					break;
				case MODE_EDIT:
					if (photoAdapter.getCount() > 0) {
						bottomLayout.setBackgroundColor(0xFFE9E9E9);
					} else {
						bottomLayout.setBackgroundColor(Color.TRANSPARENT);
					}
				default:
					break;
				}

				lineView.setBackgroundColor(0xFFDDDDDD);
			}
		}
	}

	/**
	 * In view and edit modes the label is cleared once photos exist and shows the upload text
	 * otherwise; the type switch below then sets the icon and may override that text.
	 */
	private void updateTakePhotoButton() {
		switch (pageMode) {
		case MODE_VIEW:
		case MODE_EDIT:
		{
			if (photoAdapter.getCount() > 0) {
				takePhotoText.setText("");
			} else {
				takePhotoText.setText("上传答案");
			}
		}
		default:
			break;
		}
		// The mark types set or replace the label and register this as the whole layout's click
		// listener, while upload mode removes it.
		switch (uploadMode) {
		case BUTTON_TYPE_UPLOAD:
			setOnClickListener(null);
			takePhotoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upload_camera_capture, 0, 0, 0);
			break;
		case BUTTON_TYPE_MARK:
			setOnClickListener(this);
			takePhotoText.setText("改错");
			takePhotoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_error_book, 0, 0, 0);
			break;
		case BUTTON_TYPE_MARK_OVER:
			setOnClickListener(this);
			takePhotoText.setText("");
			takePhotoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_error_book, 0, 0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Forces upload mode and turns off deletion in the viewer, then shows one group. The
	 * take-photo button stays while the count is under the group's limit; for example, 2 of 3
	 * shows it and 3 of 3 hides it. getPictures must not return null here.
	 */
	public void setImageData(UploadPictureInfo.PictureGroup group) {
		uploadMode = BUTTON_TYPE_UPLOAD;
		canDelete = false;
		imageItems.clear();
		if (group != null) {
			List<UploadPictureInfo.PictureItem> list = group.getPictures();
			photoAdapter.setItems(list);
			photoAdapter.notifyDataSetChanged();
			if (list.size() < group.getLimit()) {
				takePhotoView.setVisibility(View.VISIBLE);
			} else {
				takePhotoView.setVisibility(View.GONE);
			}
			
			for (int i = 0; i < list.size(); i++) {
				UploadPictureInfo.PictureItem item = list.get(i);
				ExamImageActivity.ImagePagerItem imagePagerItem = new ExamImageActivity.ImagePagerItem();
				imagePagerItem.url = item.getUrl();
				imagePagerItem.thumbUrl = item.getSmallUrl();
				// The viewer's note field carries the picture id.
				imagePagerItem.note = item.getId();
				imagePagerItem.deletable = item.isDeletable();
				imageItems.add(imagePagerItem);
			}
		}
	}
}
