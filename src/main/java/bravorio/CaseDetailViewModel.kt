/*
 * Backs a case detail screen: it holds one editable case, turns spinner positions into status,
 * priority and assignee values, and saves the case with its images before asking for a sync. Every
 * setter changes currentCase in place and sets dirtyState through notifyChanged, and each getter
 * reads that same object. Image lists live in caseSynchronizer, are loaded in the background when
 * the model is built, and are read by save. Background work runs under one SupervisorJob, so
 * cancelJobs can stop it. Results reach the screen through the LiveData fields, set on the main
 * thread or posted from background threads.
 */
package bravorio

import android.content.Context
import androidx.lifecycle.MutableLiveData
import collection.EntityList
import com.ixtadex.incontrol.klepierre.R
import com.ixtadex.inspect4all.common.service.synchronize.SyncType
import app.cache.CaseDao
import app.cache.GroupCache
import app.cache.GroupDao
import app.cache.ItemCache
import app.cache.ListCache
import app.cache.OptionCache
import app.cache.QueryHelper
import app.cache.RelationCache
import app.cache.VariantDao
import model.AttachedImage
import entity.GroupEntity
import entity.GroupMemberEntity
import model.TokenResponse
import issue.model.IssueStatus
import issue.model.Severity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mapping.DraftMapper
import app.mapping.ItemMapper
import app.mapping.ModelMapper
import entity.CaseEntity
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import app.sql.condition.IsNullCondition
import sql.QueryFactory as SelectBuilder
import app.sync2.SyncRequester
import contract.CaseTable
import tables.GroupRelationsTable
import app.theme.ThemeManager
import androidx.core.content.ContextCompat as ColorResolver
import java.util.Collections

/**
 * A null caseEntity starts a new case owned by the active user. Non-null attachedImages are
 * restored in place of the default image list.
 */
class CaseDetailViewModel(
    private val caseDao: GroupDao,
    private val documentDao: ItemCache,
    private val fileDao: RelationCache,
    userDao: VariantDao,
    private val groupDao: OptionCache,
    private val entityDao: ListCache,
    @JvmField
    val commentRepository: CaseDao?,
    private val memberDao: GroupCache,
    private val syncService: SyncRequester,
    caseEntity: CaseEntity?,
    attachedImages: ArrayList<AttachedImage>?
) {
    /**
     * Gets ResultStatus(1) when a save starts, ResultStatus(2, exception) when it fails, and
     * success when it ends.
     */
    @JvmField
    val saveEvents = MutableLiveData<ResultStatus>()
    @JvmField
    val uiEvents = MutableLiveData<ResultStatus>()
    @JvmField
    val dirtyState = MutableLiveData<Boolean>()

    /**
     * Read from userDao once at construction. Later user changes are not seen.
     */
    @JvmField
    val activeUser: TokenResponse = userDao.current
    /**
     * Parent of the init loads and the save coroutine. As a SupervisorJob, one failing child does
     * not cancel the others.
     */
    private val coroutineScope = SupervisorJob()
    @JvmField
    val caseSynchronizer: CaseFilesHolder
    @JvmField
    var currentCase: CaseEntity = caseEntity ?: CaseEntity().apply {
        userId = activeUser.id
    }

    /**
     * setStatusAt and getStatusIndex both index keys(), so a spinner position and the stored
     * status map to each other.
     */
    private val caseStatusHashMap = IndexedMap<IssueStatus, Int>().apply {
        put(IssueStatus.OPEN, R.string.view_main_case_item_status_open)
        put(IssueStatus.IN_PROGRESS, R.string.view_main_case_item_status_inprogress)
        put(IssueStatus.CLOSED, R.string.view_main_case_item_status_closed)
    }

    private val casePriorityMap = IndexedMap<Severity, Int>().apply {
        put(Severity.CRITICAL, R.string.view_main_case_item_priority_critical)
        put(Severity.HIGH, R.string.view_main_case_item_priority_high)
        put(Severity.MEDIUM, R.string.view_main_case_item_priority_medium)
        put(Severity.LOW, R.string.view_main_case_item_priority_low)
    }

    /**
     * The image load starts on a background thread, so the image lists may still be filling when
     * the constructor returns.
     */
    init {
        caseSynchronizer = CaseFilesHolder(fileDao, documentDao, currentCase)
        if (attachedImages != null) {
            CoroutineScope(Dispatchers.Default + coroutineScope).launch {
                caseSynchronizer.restoreAttachedImages(attachedImages)
            }
        } else {
            CoroutineScope(Dispatchers.Default + coroutineScope).launch {
                caseSynchronizer.loadDefaults()
            }
        }
    }

    /**
     * Success is sent on the main thread only if job is still active after the sync, so a
     * cancelled caller gets no event.
     */
    suspend fun syncCases(job: Job) {
        caseSynchronizer.syncCases()
        if (job.isActive) {
            CoroutineScope(Dispatchers.Main).launch {
                uiEvents.value = ResultStatus.success()
            }
        }
    }

    suspend fun syncFiles(job: Job) {
        caseSynchronizer.syncFiles()
        if (job.isActive) {
            CoroutineScope(Dispatchers.Main).launch {
                uiEvents.value = ResultStatus.success()
            }
        }
    }

    /**
     * Images in both storedImages and shownImages are kept and dropped from shownImages. Images
     * only in storedImages were removed on the screen: their stored relation is marked deleted.
     */
    suspend fun save(job: Job) {
        // The first loop compares images by contains, so the equality of the image type decides
        // what counts as kept.
        for (file in caseSynchronizer.storedImages) {
            if (!caseSynchronizer.shownImages.contains(file)) {
                val existing = caseSynchronizer.fileCache.findByFileId(file.id)
                if (existing != null) {
                    existing.deleted = true
                    caseSynchronizer.fileCache.updateRow(existing)
                }
            } else {
                caseSynchronizer.shownImages.remove(file)
            }
        }

        // After the first loop, shownImages holds only images added since loading. Each is
        // stamped, persisted and then linked. If job stops being active before a step, the method
        // returns without replacing the case.
        for (file in caseSynchronizer.shownImages) {
            file.dateLastUpdated = DateTime.now()
            if (!job.isActive) return
            withContext(job) {
                caseSynchronizer.persistFile(file)
            }
            if (!job.isActive) return
            withContext(job) {
                caseSynchronizer.linkFile(file)
            }
        }

        // Reached only when every new image went through both steps.
        currentCase.dateLastUpdated = DateTime.now()
        caseDao.replace(currentCase)
    }

    fun cancelJobs() {
        for (child in coroutineScope.children) {
            child.cancel(null)
        }
    }

    /**
     * A case with a null or empty name is not saved and sends no event.
     */
    fun requestCaseSave() {
        val caseName = currentCase.name
        if (caseName.isNullOrEmpty()) return

        currentCase.apply {
            // A case whose syncState is 1 only gets a new update time. Any other value is set to
            // 2, and a save that succeeds sets it to 3.
            if (syncState == 1) {
                dateLastUpdated = DateTime.now()
            } else {
                syncState = 2
            }
        }

        saveEvents.value = ResultStatus(1)

        // Runs on whatever thread threw, so it uses postValue and not value.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                saveEvents.postValue(ResultStatus(2, exception))
            }
        }

        CoroutineScope(Dispatchers.Default + coroutineScope + exceptionHandler).launch {
            save(coroutineScope)
            // Runs after save returns. It requests the case sync and then the file sync, and only
            // then reports success.
            CoroutineScope(Dispatchers.Main).launch {
                syncService.sync(SyncType.SYNC_CASES)
                syncService.sync(SyncType.SYNC_FILES)
                currentCase.syncState = 3
                saveEvents.value = ResultStatus.success()
            }
        }
    }

    /**
     * Position 0 means no assignee, and position i means user i-1 of the group. For example,
     * position 3 picks the user at index 2, which matches the order from getAssigneeNames.
     */
    fun setAssignee(index: Int) {
        if (getAssigneeIndex() == index) return

        if (index == 0) {
            currentCase.assigneeId = null
        } else {
            currentCase.assigneeId = getAllUsers(currentCase.groupId)[index - 1].id
        }
        notifyChanged()
    }

    fun setDeadline(deadline: DateTime?) {
        currentCase.deadline = deadline
        notifyChanged()
    }

    /**
     * The new text is compared with the trimmed stored text but is stored untrimmed, so only a
     * real change marks the case dirty.
     */
    fun setDescription(caseDescription: String) {
        val currentDesc = currentCase.description ?: ""
        if (caseDescription != currentDesc.trim { it <= ' ' }) {
            currentCase.description = caseDescription
            notifyChanged()
        }
    }

    /**
     * The name is trimmed before it is compared and stored, so a change in whitespace alone does
     * not mark the case dirty.
     */
    fun setName(name: String) {
        val trimmedName = name.trim { it <= ' ' }
        if (trimmedName != currentCase.name) {
            currentCase.name = trimmedName
            notifyChanged()
        }
    }

    fun notifyChanged() {
        dirtyState.value = true
    }

    fun setPriority(index: Int) {
        if (index != getPriorityIndex()) {
            val priority = casePriorityMap.keys()[index]
            currentCase.priority = priority
            notifyChanged()
        }
    }

    /**
     * The closed time is set only when the case moves to CLOSED and is cleared for any other
     * status, so it always follows the status.
     */
    fun setStatus(status: IssueStatus) {
        if (status == currentCase.status) return

        if (status == IssueStatus.CLOSED) {
            currentCase.closed = DateTime.now()
        } else {
            currentCase.closed = null
        }
        currentCase.status = status
        notifyChanged()
    }

    fun setStatusAt(position: Int) {
        if (position != getStatusIndex()) {
            val status = caseStatusHashMap.keys()[position]
            setStatus(status)
            notifyChanged()
        }
    }

    /**
     * Only the first file whose fileName matches uuid, ignoring case, is removed. The loop stops
     * right after the removal so it does not keep going over the changed list. The case is marked
     * dirty even when nothing matched.
     */
    fun removeFileByUuid(uuid: String) {
        for (file in caseSynchronizer.shownImages) {
            if (file.fileName.equals(uuid, ignoreCase = true)) {
                caseSynchronizer.shownImages.remove(file)
                break
            }
        }
        notifyChanged()
    }

    /**
     * Without a comment store the result is 1. Otherwise it is one more than the count read by the
     * query built for this case's id, so an empty count also gives 1.
     */
    fun nextIdentifier(): Int {
        val dao = commentRepository ?: return 1
        val uuid = currentCase.id
        val baseQuery = SelectBuilder(21)
            .select("COUNT(unique_identifier)")
        val caseQuery = QueryHelper.buildQuery(
            baseQuery,
            CaseTable.CONTENT_URI,
            "deleted",
            "0",
            "case_uuid"
        )
        val query = caseQuery.equalTo(uuid).and().column("user_id")
        return 1 + dao.readInt(dao.query(IsNullCondition(query).build()))
    }

    fun getAllGroups(): EntityList<GroupEntity> {
        val entities = entityDao.findActive().map<GroupEntity>(ItemMapper.TO_GROUP) as EntityList<GroupEntity>
        Collections.sort(entities, ItemComparator.BY_KEY)
        return entities
    }

    /**
     * A null groupId gives an empty list, which leaves only the none entry in getAssigneeNames.
     * Member ids come from the group relation rows and are resolved to entities, then sorted with
     * PrefixComparator on the active user's name.
     */
    fun getAllUsers(groupId: String?): EntityList<GroupMemberEntity> {
        if (groupId == null) return EntityList()

        val usersQuery = SelectBuilder(21)
            .selectAll()
            .fromUri(GroupRelationsTable.CONTENT_URI)
            .appendSpace("group_id")
            .equalTo(groupId)
            .build()

        val users = memberDao.readAll(memberDao.query(usersQuery))
            .map(DraftMapper.TO_ID)

        val tasks = groupDao.findByIdentifiers(users).map<GroupMemberEntity>(ModelMapper.TASK_VALUE) as EntityList<GroupMemberEntity>
        Collections.sort(tasks, PrefixComparator(activeUser.name))
        return tasks
    }

    /**
     * An assigneeId that is not among the group's users gives indexOf -1, plus 1 equals 0, so it
     * shows the same as no assignee.
     */
    fun getAssigneeIndex(): Int {
        return if (currentCase.assigneeId.isNullOrEmpty()) {
            0
        } else {
            getAllUsers(currentCase.groupId).getIds()
                .indexOf(currentCase.assigneeId) + 1
        }
    }

    /**
     * The none label is added first, so list positions line up with setAssignee and
     * getAssigneeIndex.
     */
    fun getAssigneeNames(context: Context): List<String> {
        val result = ArrayList<String>()
        result.add(context.getString(R.string.view_main_case_item_detail_assignee_none))
        val users = getAllUsers(currentCase.groupId)
        result.addAll(users.map(ItemMapper.TO_NAME))
        return result
    }

    fun getDescription(): String {
        return currentCase.description ?: ""
    }

    fun getName(): String {
        return currentCase.name ?: ""
    }

    fun getDeadlineDateText(context: Context): String {
        val deadline = currentCase.deadline
        val formatted = if (deadline == null) null else
            DateFormats.formatLocal(DateTimeFormat.mediumDate(), deadline)
        return formatted ?: context.getString(
            R.string.view_main_case_item_detail_deadline_date_placeholder
        )
    }

    /**
     * "--:--" stands in both when there is no deadline and when formatting gives null.
     */
    fun getDeadlineTimeText(): String {
        val deadline = currentCase.deadline
        return if (deadline == null) "--:--" else {
            val formatted = DateFormats.formatLocal(DateTimeFormat.shortTime(), deadline)
            formatted ?: "--:--"
        }
    }

    fun getNoteColor(context: Context): Int {
        return if (currentCase.isClosed) {
            ThemeManager.INSTANCE.colors.orange
        } else {
            ColorResolver.getColor(context, R.color.caseNoteGrayTintLight)
        }
    }

    // 1: owned by the active user, 2: owned by another user, 3: assigned to a group, 4: read-only
    fun getCaseState(): Int {
        // The first true branch wins. For example, a case owned by another user that also has a
        // group gives 2, not 3. A case with no owner, no group and no organization flag falls back
        // to 1.
        return if (activeUser.id == currentCase.userId) {
            1
        } else if (currentCase.userId != null) {
            2
        } else if (currentCase.groupId != null) {
            3
        } else if (currentCase.organizationCase) {
            4
        } else {
            1
        }
    }

    fun getEntityIndex(): Int {
        return if (getCaseState() != 1 || currentCase.groupId == null) {
            getAllGroups().getIds().indexOf(currentCase.groupId) + 1
        } else {
            0
        }
    }

    /**
     * A priority that is not among the keys, such as null, gives -1.
     */
    fun getPriorityIndex(): Int {
        return casePriorityMap.keys().indexOf(currentCase.priority)
    }

    /**
     * A null context gives an empty list rather than a failure.
     */
    fun getPriorityLabels(context: Context?): List<String> {
        if (context == null) return ArrayList()
        return casePriorityMap.orderedValues().map { context.getString(it) }
    }

    /**
     * Returns 0 when the priority has no entry in the map. The same holds for getStatusResId.
     */
    fun getPriorityResId(): Int {
        val resId = casePriorityMap[currentCase.priority]
        return resId ?: 0
    }

    fun getStatusIndex(): Int {
        return caseStatusHashMap.keys().indexOf(currentCase.status)
    }

    fun getStatusLabels(context: Context): List<String> {
        return caseStatusHashMap.orderedValues().map { context.getString(it) }
    }

    fun getStatusResId(): Int {
        val resId = caseStatusHashMap[currentCase.status]
        return resId ?: 0
    }

    fun isSyncPending(): Boolean {
        return getCaseState() == 3 && !currentCase.isClosed
    }

    fun isNotClosed(): Boolean {
        return currentCase.status != IssueStatus.CLOSED
    }

    fun hasDeadline(): Boolean {
        return currentCase.deadline != null
    }

    /**
     * A case is locked only when it is closed and belongs to another user (state 2) or to a group
     * (state 3).
     */
    fun isLocked(): Boolean {
        val state = getCaseState()
        return (state == 3 || state == 2) && currentCase.isClosed
    }
}
